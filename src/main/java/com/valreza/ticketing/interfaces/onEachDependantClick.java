/*
 * Passes the dependant whose edit action was tapped.
 */
package com.valreza.ticketing.interfaces;

import com.valreza.ticketing.responses.Dependant;

public interface onEachDependantClick {
    void onEditDependantClicked(Dependant dependant);
}
