/*
 * Plain holder of camera record fields, all kept as strings with package-level access; it has no
 * methods, so no parsing or checking happens here.
 */
package com.melnezo.manageapp.video;

class CameraInfo {
    String ID;
    String CameraName;
    String CameraAddress;
    String EncoderUuID;
    String CameraUuID;
    String Location;
    String LastVol;
    String Contact;
    String Telephone;
    String PatrollingName;
    String RegionUuID;
    String NickName;
    String BusinessTitle;
    String Flag;
    String FileServer;
    String OpUserUuid;
    String ProjectName;
    String ProjectEndTime;
    String Type;
    String Online;
}
