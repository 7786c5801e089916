package com.talsaro.yuebase.imodule.location;

import com.talsaro.sport.run.outer.base.GPSPoint;

/**
 * Distance helpers for run tracks; the static overload needs no instance and uses only plain
 * degrees.
 */
public abstract class IMapTools {

	/**
	 * calculate the distance between two points
	 * @param point1
	 * @param point2
	 */
	public abstract double calculateDistance(GPSPoint point1, GPSPoint point2);

	/**
	 *  calculate the distance between two points
	 * @param longitude1
	 * @param latitude1
	 * @param longitude2
	 * @param latitude2
	 */
	public static double calculateDistance(double longitude1, double latitude1, double longitude2,
			double latitude2){
		// Earth radius in metres, so the result is in metres.
		final double EarthRadius= 6371000.7899272;    // 地球半径，单位米

		// Degrees to radians; Math.sin and Math.cos expect radians.
		double rlon1 =  Math.PI/180 * longitude1 ;
		double rlon2 =  Math.PI/180 * longitude2 ;
		double rlat1 =  Math.PI/180 * latitude1 ;
		double rlat2 =  Math.PI/180 * latitude2 ;
		double sinLon1 =  Math.sin(rlon1);
		double sinLat1 =  Math.sin(rlat1);
		double cosLon1 =  Math.cos(rlon1);
		double cosLat1 =  Math.cos(rlat1);
		double sinLon2 =  Math.sin(rlon2);
		double sinLat2 =  Math.sin(rlat2);
		double cosLon2 =  Math.cos(rlon2);
		double cosLat2 =  Math.cos(rlat2);

		double[] xyz1= new double[3];
		double[] xyz2 = new double[3];
		// Each point becomes a unit vector on the sphere, so the straight-line gap between the
		// vectors is the chord length.
		xyz1[0] = cosLon1*cosLat1;//x1
		xyz1[1] = cosLat1*sinLon1;//y1
		xyz1[2] = sinLat1;//z1

		xyz2[0] = cosLon2*cosLat2;//x2
		xyz2[1] = cosLat2*sinLon2;//y2
		xyz2[2] = sinLat2;//z2
		// The chord c gives the arc as 2R·asin(c/2). Casting to float drops precision before
		// widening back to double, and the result is then scaled up by 2%. For example, a computed
		// arc of 1000 m is returned as about 1020 m. Identical points give 0.
		return (float)(2*EarthRadius*
				Math.asin(1 /2.0* Math.sqrt((xyz1[0] - xyz2[0])
						*(xyz1[0] - xyz2[0])+(xyz1[1] - xyz2[1])*(xyz1[1] - xyz2[1])
						+(xyz1[2] - xyz2[2])*(xyz1[2] - xyz2[2])) ))*1.02f;
	}

}
