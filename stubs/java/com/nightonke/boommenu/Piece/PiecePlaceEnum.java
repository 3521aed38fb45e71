/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: how many
 * buttons a menu holds, set in the layout with bmb_piecePlaceEnum.
 */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_1, DOT_2_1, DOT_3_1, DOT_4_1, DOT_5_1, DOT_6_1, DOT_7_1, DOT_8_1, DOT_9_1;

    public int pieceNumber() {
        return ordinal() + 1;
    }
}
