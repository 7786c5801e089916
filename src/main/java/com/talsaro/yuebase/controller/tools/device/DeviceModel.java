/*
 * Matches a normalized phone model name against a fixed list of lower-case model codes and returns
 * the matching constant or kUnknow; DeviceUtils stores the constant's value as the phone type, and
 * isHuawei searches that value.
 */
package com.talsaro.yuebase.controller.tools.device;

public enum DeviceModel {

    /*小米*/
    kMi2("mi2"),
    kM2S("mi2s"),
    kMi3("mi3"),
    kM4("mi4"),
    kMiNote("minote"),
    kHM1S("hm1s"),
    kHM2A("hm2a"),
    kHmNote1("hmnote1"),
    kHmNote1s("hmnote1s"),
    kHmNote1Td("hmnote1td"),
    kHmNote2("hmnote2"),
    kHmNote3("hmnote3"),

    /*OPPO*/
    kOppo31("oppoa31"),
    kOppoR7("oppor7"),
    kOppoR7_007("oppor7007"),
    kOppoR7s("oppor7s"),
    kOppoR7sm("oppor7sm"),
    kOppoR7Plus("oppor7plus"),
    kOppoR7PlusM("oppor7plusm"),
    kOppoR8_207("oppor8207"),

    /*VIVO*/
    kVivoX5Pro("vivox5pro"),
    kVivoX5M("vivox5m"),
    kVivoY27("vivoy27"),
    kVivoY5Sl("vivox5sl"),
    kVivoY23L("vivoy23l"),
    kVivoX3L("vivox3l"),
    kVivoX6D("vivox6d"),
    kVivoX5Max("vivox5max"),
    kVivoY13L("vivoy13l"),
    kVivoX5L("vivox5l"),
    kVivoY33("vivoy33"),


    /*SAMSUNG*/
    kGalaxyA7("galaxya7"),
    kGalaxyGrand2("grand2"),
    kGalaxyS3("galaxysiii"),
    kGalaxyS4("galaxysiv"),
    kGalaxyNote2("galaxynoteii"),
    kGalaxyNote3("galaxynoteiii"),


    /*MEIZU*/
    kMzMx3("mx3"),
    kMzMx4("mx4"),
    kMxMx46("mx46"),
    kMzM1Note("m1note"),
    kMzM2Note("m2note"),
    kMzM3Note("m3note"),

    /*Huawei*/
    kHWChangWan4X("che"),
    kHWChangWan4C("chm"),
    kHWC199("c199"),
    kHWHonorP7("p7"),
    kHWHonor6Pro("pe"),
    kHWG750("g750"),
    kHwHonor3c("h30"),
    kHwHonor6("h60"),
    kHWRioAl("rioal"),
    kUnknow("unknow");

    DeviceModel(String value){ this.value = value;};

    public String toString(){
        return value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose upper-cased value
     * is a substring of enumStr, so enumStr must be non-null and upper case, with spaces and
     * dashes removed. Example: model "MI 3" becomes "MI3"; "MI2" and "MI2S" do not occur in it but
     * "MI3" does, so kMi3 is returned. Because the test is containment, declaration order decides
     * between overlapping codes.
     */
    public static DeviceModel valueOfString(String enumStr){
        DeviceModel model[] = DeviceModel.values();
        for (DeviceModel i: model){
            if (enumStr.contains(i.toString().toUpperCase())){
                return i;
            }
        }
        return kUnknow;
    }

    private String value;
}
