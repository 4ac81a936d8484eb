/*
 * Two card types, each holding a string value from its constructor.
 */
package com.peltevo.healthcenter.api.ubike;

public enum YouBikeCardType {

    EASY("1"),I_PASS("4");

    private String value;

    YouBikeCardType(String value){
        this.value = value;
    }
}
