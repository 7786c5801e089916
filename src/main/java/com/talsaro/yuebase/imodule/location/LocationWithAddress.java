/*
 * Plain mutable holder for one coordinate and its address parts; hasAddress starts false, and
 * every string field stays null until a caller sets it.
 */
package com.talsaro.yuebase.imodule.location;

public class LocationWithAddress
{
    public boolean  hasAddress = false;

    public double   longitude;
    public double   latitude;

    public String   country;
    public String   countryCode;

    public String   province;

    public String   city;
    public String   cityCode;

    public String   district;

    public String   address;

    public String   street;
    public String   streetNum;
}
