/*
 * Holds an ordered list of transition items, which are added with add and fetched by index. It
 * also lets the inherited name be set from outside.
 */
package app.transition;

import app.effect.EffectItem;
import java.util.ArrayList;
import java.util.List;

public class TransitionSet extends Effect2 {

    private List<EffectItem> transitions=new ArrayList<>();

    public void add(EffectItem transition) {
        transitions.add(transition);
    }

    public EffectItem getTransition(int transIndex){
        // An index below 0, or at or past the size, falls back to 0; for example, 5 in a list of 3
        // gives the first item. An empty list still makes get(0) throw IndexOutOfBoundsException.
        transIndex=transIndex<0||transIndex>=this.transitions.size()?0:transIndex;
        return transitions.get(transIndex);
    }

    public void setName(String name) {
        this.name = name;
    }
}
