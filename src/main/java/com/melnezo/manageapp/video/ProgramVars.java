/*
 * Static, reassignable string settings; LiveActivity builds its API URL from VideoApiUrl and
 * appends the two speaker suffixes to a camera ID.
 */
package com.melnezo.manageapp.video;

public class ProgramVars {
    public static String HikVIMurl = "https://203.0.113.10:446";
    public static String HikVIMUser = "admin";
    public static String HikVIMPwd = "YOUR_PASSWORD_HERE";
    public static String VideoApiUrl = "http://api.example";
    public static String OpenSpeakerPower = ":Control:4:01";
    public static String CloseSpeakerPower = ":Control:4:03";
}
