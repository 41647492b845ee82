/*
 * Builds lists of transition effects for a variation type chosen by the caller, and returns them
 * as one new, mutable list of EffectItem per call. Types 1 and 2 share a branch that lists 48
 * standalone transitions with default settings. Type 3 lists 26 CompositeTransition objects of two
 * members each, and type 4 lists 22 of three members each. Each composite is built in the same
 * order: construct it, pass members to add, tune some of them first with setSmoothness,
 * setPosition or setScale, name it with setName, then append it to the result. No state is kept
 * between calls, so each call yields new objects.
 */
package app.variation;

import java.util.ArrayList;
import java.util.List;

import app.effect.EffectItem;
import app.transition.CompositeTransition;
import app.transition.Curve1Transition;
import app.transition.Curve2Transition;
import app.transition.D1Transition;
import app.transition.D2Transition;
import app.transition.Effect2;
import app.transition.GlrTransition;
import app.transition.GudTransition;
import app.transition.H2Transition;
import app.transition.HyH1Transition;
import app.transition.HyH2Transition;
import app.transition.HyV1Transition;
import app.transition.HyV2Transition;
import app.transition.Hyper21Transition;
import app.transition.Hyper22Transition;
import app.transition.Log1Transition;
import app.transition.Log2Transition;
import app.transition.Polar1Transition;
import app.transition.Rc2Transition;
import app.transition.Rp2Transition;
import app.transition.Rr2Transition;
import app.transition.SimpleTransition01;
import app.transition.SimpleTransition02;
import app.transition.SimpleTransition03;
import app.transition.SimpleTransition04;
import app.transition.SimpleTransition05;
import app.transition.SimpleTransition06;
import app.transition.SimpleTransition07;
import app.transition.SimpleTransition08;
import app.transition.SimpleTransition09;
import app.transition.SimpleTransition10;
import app.transition.SimpleTransition11;
import app.transition.SimpleTransition12;
import app.transition.SimpleTransition13;
import app.transition.SimpleTransition14;
import app.transition.SimpleTransition15;
import app.transition.SimpleTransition16;
import app.transition.SimpleTransition17;
import app.transition.SimpleTransition18;
import app.transition.SimpleTransition19;
import app.transition.SimpleTransition20;
import app.transition.SimpleTransition21;
import app.transition.SimpleTransition22;
import app.transition.SimpleTransition23;
import app.transition.SimpleTransition24;
import app.transition.SimpleTransition25;
import app.transition.SimpleTransition26;
import app.transition.SimpleTransition27;
import app.transition.SimpleTransition28;
import app.transition.SimpleTransition29;
import app.transition.Tri1Transition;
import app.transition.V2Transition;

/**
 * Variation Factory
 */
public class VariationFactory {

    /**
     * Create variations with given type:
     * 1 or 2: single transitions
     * 3: composites of two transitions
     * 4: composites of three transitions
     * Any other type gives an empty list.
     *
     * @param type The type of variation
     * @return Variations
     */
    public static List<EffectItem> createVariations(int type) {

        // A fresh list is made on each call, so the caller owns it and may add, remove or reorder
        // entries without affecting what later calls return.
        List<EffectItem> transitionList = new ArrayList<>();

        // Nothing in this method tells types 1 and 2 apart: both give the same classes in the same
        // order. Values such as 0 or a negative match no branch and fall through to the return.
        if (type == 1 || type == 2) {
            // Every one of these 48 instances keeps its constructor defaults, because no setter is
            // called in this branch. The order of these lines is the only ordering, so
            // SimpleTransition01 lands at index 0 and SimpleTransition29 at index 47.
            transitionList.add(new SimpleTransition01());
            transitionList.add(new SimpleTransition02());
            transitionList.add(new SimpleTransition03());
            transitionList.add(new SimpleTransition04());
            transitionList.add(new SimpleTransition05());
            transitionList.add(new SimpleTransition06());
            transitionList.add(new Curve1Transition());
            transitionList.add(new Curve2Transition());
            transitionList.add(new V2Transition());
            transitionList.add(new H2Transition());
            transitionList.add(new D1Transition());
            transitionList.add(new D2Transition());
            transitionList.add(new SimpleTransition07());
            transitionList.add(new SimpleTransition08());
            transitionList.add(new SimpleTransition09());
            transitionList.add(new SimpleTransition10());
            transitionList.add(new SimpleTransition11());
            transitionList.add(new SimpleTransition12());
            transitionList.add(new Log1Transition());
            transitionList.add(new Log2Transition());
            transitionList.add(new Tri1Transition());
            transitionList.add(new SimpleTransition13());
            transitionList.add(new SimpleTransition14());
            transitionList.add(new SimpleTransition15());
            transitionList.add(new SimpleTransition16());
            transitionList.add(new Hyper21Transition());
            transitionList.add(new Hyper22Transition());
            transitionList.add(new Polar1Transition());
            transitionList.add(new SimpleTransition17());
            transitionList.add(new SimpleTransition18());
            transitionList.add(new SimpleTransition19());
            transitionList.add(new SimpleTransition20());
            transitionList.add(new Rc2Transition());
            transitionList.add(new Rr2Transition());
            transitionList.add(new Rp2Transition());
            transitionList.add(new SimpleTransition21());
            transitionList.add(new GlrTransition());
            transitionList.add(new GudTransition());
            // HyH1 and HyV1 appear in this list, but HyH2Transition and HyV2Transition do not.
            // Those two are used only as members inside the type 3 and type 4 composites.
            transitionList.add(new HyH1Transition());
            transitionList.add(new HyV1Transition());
            transitionList.add(new SimpleTransition22());
            transitionList.add(new SimpleTransition23());
            transitionList.add(new SimpleTransition24());
            transitionList.add(new SimpleTransition25());
            transitionList.add(new SimpleTransition26());
            transitionList.add(new SimpleTransition27());
            transitionList.add(new SimpleTransition28());
            transitionList.add(new SimpleTransition29());

        } else if (type == 3) {


            // Here and in most composites below, the name string spells the members in add order,
            // e.g. hyv2h1 gets HyV2 and then HyH1. None of the members in the first four
            // composites is tuned.
            CompositeTransition hyv2h1 = new CompositeTransition();
            // e1 and e2 are reassigned for later composites. Each reassignment holds a newly
            // constructed object, so no member instance is shared between two composites or
            // between two slots of one composite.
            Effect2 e1 = new HyV2Transition();
            hyv2h1.add(e1);
            Effect2 e2 = new HyH1Transition();
            hyv2h1.add(e2);
            hyv2h1.setName("hyv2h1");
            transitionList.add(hyv2h1);

            CompositeTransition hyv1h2 = new CompositeTransition();
            e1 = new HyV1Transition();
            hyv1h2.add(e1);
            e2 = new HyH2Transition();
            hyv1h2.add(e2);
            hyv1h2.setName("hyv1h2");
            transitionList.add(hyv1h2);

            CompositeTransition hyh2v1 = new CompositeTransition();
            e1 = new HyH2Transition();
            hyh2v1.add(e1);
            e2 = new HyV1Transition();
            hyh2v1.add(e2);
            hyh2v1.setName("hyh2v1");
            transitionList.add(hyh2v1);

            // hyh1v2 holds the same two classes as hyv2h1 in the opposite order, just as hyh2v1
            // reverses hyv1h2. Each such pair differs only in add order and name.
            CompositeTransition hyh1v2 = new CompositeTransition();
            e1 = new HyH1Transition();
            hyh1v2.add(e1);
            e2 = new HyV2Transition();
            hyh1v2.add(e2);
            hyh1v2.setName("hyh1v2");
            transitionList.add(hyh1v2);

            CompositeTransition v2h2 = new CompositeTransition();
            // Wherever either composite branch sets smoothness on an H2 or V2 member, the value is
            // 0.01. D1 and D2 members get 0.02, twice that, and Log members get 0.1, ten times it.
            Effect2 e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            v2h2.add(e3);
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            v2h2.add(e3);
            v2h2.setName("v2h2");
            transitionList.add(v2h2);

            // h2v2 uses the same two classes and the same settings as v2h2, with the add order
            // reversed.
            CompositeTransition h2v2 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2v2.add(e3);
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            h2v2.add(e3);
            h2v2.setName("h2v2");
            transitionList.add(h2v2);

            // The Log2 member here gets position 0.65 and the Log1 member in h2log1 gets 0.35, so
            // the two positions sum to 1.0. Both Log members also get smoothness 0.1 on top of the
            // position.
            CompositeTransition h2log2 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2log2.add(e3);
            e3 = new Log2Transition();
            e3.setPosition(0.65f);
            e3.setSmoothness(0.1f);
            h2log2.add(e3);
            h2log2.setName("h2log2");
            transitionList.add(h2log2);

            CompositeTransition h2log1 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2log1.add(e3);
            e3 = new Log1Transition();
            e3.setPosition(0.35f);
            e3.setSmoothness(0.1f);
            h2log1.add(e3);
            h2log1.setName("h2log1");
            transitionList.add(h2log1);


            // Tri1, Polar1, Hyper21 and Hyper22 are added at their defaults. In these four
            // composites only the H2 or V2 partner, always added first, gets a smoothness value.
            CompositeTransition v2tri1 = new CompositeTransition();
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            v2tri1.add(e3);
            e3 = new Tri1Transition();
            v2tri1.add(e3);
            v2tri1.setName("v2tri1");
            transitionList.add(v2tri1);

            CompositeTransition h2polar1 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2polar1.add(e3);
            e3 = new Polar1Transition();
            h2polar1.add(e3);
            h2polar1.setName("h2polar1");
            transitionList.add(h2polar1);

            CompositeTransition v2hyper21 = new CompositeTransition();
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            v2hyper21.add(e3);
            e3 = new Hyper21Transition();
            v2hyper21.add(e3);
            v2hyper21.setName("v2hyper21");
            transitionList.add(v2hyper21);

            CompositeTransition h2hyper22 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2hyper22.add(e3);
            e3 = new Hyper22Transition();
            h2hyper22.add(e3);
            h2hyper22.setName("h2hyper22");
            transitionList.add(h2hyper22);


            // The H2 members get scales 0.66 and 0.33, so "h3" places two different splits; "v3"
            // below varies position instead, with 0.66 and 0.33.
            CompositeTransition h3 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setScale(0.66f);
            e3.setSmoothness(0.01f);
            h3.add(e3);
            e3 = new H2Transition();
            e3.setScale(0.33f);
            e3.setSmoothness(0.01f);
            h3.add(e3);
            h3.setName("h3");
            transitionList.add(h3);

            // Only position and smoothness are set on these V2 members; scale is left untouched,
            // unlike the H2 members in h3.
            CompositeTransition v3 = new CompositeTransition();
            e3 = new V2Transition();
            e3.setPosition(0.66f);
            e3.setSmoothness(0.01f);
            v3.add(e3);
            e3 = new V2Transition();
            e3.setPosition(0.33f);
            e3.setSmoothness(0.01f);
            v3.add(e3);
            v3.setName("v3");
            transitionList.add(v3);


            // The Curve members go through e1 and e2 with no setter calls. curve12 and curve21 are
            // the same pair in opposite orders.
            CompositeTransition curve12 = new CompositeTransition();

            e1 = new Curve1Transition();
            curve12.add(e1);
            e2 = new Curve2Transition();
            curve12.add(e2);
            curve12.setName("curve12");
            transitionList.add(curve12);

            CompositeTransition curve21 = new CompositeTransition();
            e1 = new Curve2Transition();
            curve21.add(e1);
            e2 = new Curve1Transition();
            curve21.add(e2);
            curve21.setName("curve21");
            transitionList.add(curve21);

            // d1d1 repeats one class twice with identical settings, smoothness 0.02 on both, so
            // only their place in the add order tells the two members apart. d2d2 below does the
            // same with D2.
            CompositeTransition d1d1 = new CompositeTransition();

            e3 = new D1Transition();
            e3.setSmoothness(0.02f);
            d1d1.add(e3);
            e3 = new D1Transition();
            e3.setSmoothness(0.02f);
            d1d1.add(e3);
            d1d1.setName("d1d1");
            transitionList.add(d1d1);


            CompositeTransition d2d2 = new CompositeTransition();

            e3 = new D2Transition();
            e3.setSmoothness(0.02f);
            d2d2.add(e3);
            e3 = new D2Transition();
            e3.setSmoothness(0.02f);
            d2d2.add(e3);
            d2d2.setName("d2d2");
            transitionList.add(d2d2);

            // c1v2 mixes the two variables: the Curve member goes through e1 untuned and the V2
            // member through e3 with smoothness 0.01. Both are typed Effect2, so either variable
            // can hold either class.
            CompositeTransition c1v2 = new CompositeTransition();
            e1 = new Curve1Transition();
            c1v2.add(e1);
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            c1v2.add(e3);
            c1v2.setName("c1v2");
            transitionList.add(c1v2);


            // c2h2 has the same structure as c1v2, with the other Curve class and an H2 partner in
            // place of V2.
            CompositeTransition c2h2 = new CompositeTransition();
            e1 = new Curve2Transition();
            c2h2.add(e1);
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            c2h2.add(e3);
            c2h2.setName("c2h2");
            transitionList.add(c2h2);

            // What callers see is the order of the add calls and the names set on each composite.
            CompositeTransition h2rc2 = new CompositeTransition();
            // These six composites pair H2 and then V2 with each of Rc2, Rr2 and Rp2 in turn. The
            // R member is always added second and left at its defaults.
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2rc2.add(e3);
            e3 = new Rc2Transition();
            h2rc2.add(e3);
            h2rc2.setName("h2rc2");
            transitionList.add(h2rc2);

            CompositeTransition h2rr2 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2rr2.add(e3);
            e3 = new Rr2Transition();
            h2rr2.add(e3);
            h2rr2.setName("h2rr2");
            transitionList.add(h2rr2);

            CompositeTransition h2rp2 = new CompositeTransition();
            e3 = new H2Transition();
            e3.setSmoothness(0.01f);
            h2rp2.add(e3);
            e3 = new Rp2Transition();
            h2rp2.add(e3);
            h2rp2.setName("h2rp2");
            transitionList.add(h2rp2);

            // The same three R classes follow with a V2 partner, and the third of them completes
            // the 26 two-member composites of type 3.
            CompositeTransition v2rc2 = new CompositeTransition();
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            v2rc2.add(e3);
            e3 = new Rc2Transition();
            v2rc2.add(e3);
            v2rc2.setName("v2rc2");
            transitionList.add(v2rc2);

            CompositeTransition v2rr2 = new CompositeTransition();
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            v2rr2.add(e3);
            e3 = new Rr2Transition();
            v2rr2.add(e3);
            v2rr2.setName("v2rr2");
            transitionList.add(v2rr2);

            CompositeTransition v2rp2 = new CompositeTransition();
            e3 = new V2Transition();
            e3.setSmoothness(0.01f);
            v2rp2.add(e3);
            e3 = new Rp2Transition();
            v2rp2.add(e3);
            v2rp2.setName("v2rp2");
            transitionList.add(v2rp2);




        } else if (type == 4) {
            // Each type 4 composite holds three members, again with a new instance per slot.
            // h2h2v1 adds HyH2 twice before HyV1, all three at their defaults.
            CompositeTransition h2h2v1 = new CompositeTransition();
            h2h2v1.add(new HyH2Transition());
            h2h2v1.add(new HyH2Transition());
            h2h2v1.add(new HyV1Transition());
            h2h2v1.setName("h2h2v1");
            transitionList.add(h2h2v1);

            // The variable is vvh2, but the string passed to setName is "v1v1h2", and that string
            // is what the composite carries.
            CompositeTransition vvh2 = new CompositeTransition();
            vvh2.add(new HyV1Transition());
            vvh2.add(new HyV1Transition());
            vvh2.add(new HyH2Transition());
            vvh2.setName("v1v1h2");
            transitionList.add(vvh2);

            // Unlike h2h2v1, which uses HyH2, h2h2hv1 uses plain H2 twice with smoothness 0.01 and
            // ends with an untuned HyV1.
            CompositeTransition h2h2hv1 = new CompositeTransition();
            Effect2 e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            h2h2hv1.add(e1);
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            h2h2hv1.add(e1);
            h2h2hv1.add(new HyV1Transition());
            h2h2hv1.setName("h2h2hv1");
            transitionList.add(h2h2hv1);

            // The variable v2vhh is named "v2v2hh2": two tuned V2 members followed by an untuned
            // HyH2.
            CompositeTransition v2vhh = new CompositeTransition();
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            v2vhh.add(e1);
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            v2vhh.add(e1);
            v2vhh.add(new HyH2Transition());
            v2vhh.setName("v2v2hh2");
            transitionList.add(v2vhh);

            // gudgudv2 and glrglrh2 add their last member, V2 or H2, with default settings. This
            // sets them apart from every other V2 or H2 member inside a composite, each of which
            // gets smoothness 0.01.
            CompositeTransition gudgudv2 = new CompositeTransition();
            gudgudv2.add(new GudTransition());
            gudgudv2.add(new GudTransition());
            gudgudv2.add(new V2Transition());
            gudgudv2.setName("gudgudv2");
            transitionList.add(gudgudv2);

            // The variable glglh2 is named "glrglrh2" through setName; the variable name has no
            // effect outside this method.
            CompositeTransition glglh2 = new CompositeTransition();
            glglh2.add(new GlrTransition());
            glglh2.add(new GlrTransition());
            glglh2.add(new H2Transition());
            glglh2.setName("glrglrh2");
            transitionList.add(glglh2);


            // All three members are tuned to 0.01 here. v2v2h2 differs from v2v2hh2 only in the
            // class of its last member, plain H2 here against HyH2 there.
            CompositeTransition v2v2h2 = new CompositeTransition();
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            v2v2h2.add(e1);
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            v2v2h2.add(e1);
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            v2v2h2.add(e1);
            v2v2h2.setName("v2v2h2");
            transitionList.add(v2v2h2);

            CompositeTransition h2h2v2 = new CompositeTransition();
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            h2h2v2.add(e1);
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            h2h2v2.add(e1);
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            h2h2v2.add(e1);
            h2h2v2.setName("h2h2v2");
            transitionList.add(h2h2v2);

            // The three H2 members get scales 0.75, 0.25 and then 0.5. The add order is not
            // sorted, so moving these blocks changes the member sequence stored in the composite.
            CompositeTransition h4 = new CompositeTransition();
            e1 = new H2Transition();
            e1.setScale(0.75f);
            e1.setSmoothness(0.01f);
            h4.add(e1);
            e1 = new H2Transition();
            e1.setScale(0.25f);
            e1.setSmoothness(0.01f);
            h4.add(e1);
            e1 = new H2Transition();
            e1.setScale(0.5f);
            e1.setSmoothness(0.01f);
            h4.add(e1);
            h4.setName("h4");
            transitionList.add(h4);

            // v4 varies position instead of scale, with 0.25, 0.75 and then 0.5. Its first two
            // values come in the opposite order to h4's first two scales.
            CompositeTransition v4 = new CompositeTransition();
            e1 = new V2Transition();
            e1.setPosition(0.25f);
            e1.setSmoothness(0.01f);
            v4.add(e1);
            e1 = new V2Transition();
            e1.setPosition(0.75f);
            e1.setSmoothness(0.01f);
            v4.add(e1);
            e1 = new V2Transition();
            e1.setPosition(0.5f);
            e1.setSmoothness(0.01f);
            v4.add(e1);
            v4.setName("v4");
            transitionList.add(v4);

            // c1c1c2 and c2c2c1 each hold three Curve members at their defaults: two of one class,
            // then one of the other.
            CompositeTransition c1c1c2 = new CompositeTransition();
            c1c1c2.add(new Curve1Transition());
            c1c1c2.add(new Curve1Transition());
            c1c1c2.add(new Curve2Transition());
            c1c1c2.setName("c1c1c2");
            transitionList.add(c1c1c2);

            CompositeTransition c2c2c1 = new CompositeTransition();
            c2c2c1.add(new Curve2Transition());
            c2c2c1.add(new Curve2Transition());
            c2c2c1.add(new Curve1Transition());
            c2c2c1.setName("c2c2c1");
            transitionList.add(c2c2c1);

            // v1v2h2 and h1h2v2 join the two HyV or the two HyH classes, untuned, with a plain H2
            // or V2 last that gets smoothness 0.01.
            CompositeTransition v1v2h2 = new CompositeTransition();
            v1v2h2.add(new HyV1Transition());
            v1v2h2.add(new HyV2Transition());
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            v1v2h2.add(e1);
            v1v2h2.setName("v1v2h2");
            transitionList.add(v1v2h2);

            CompositeTransition h1h2v2 = new CompositeTransition();
            h1h2v2.add(new HyH1Transition());
            h1h2v2.add(new HyH2Transition());
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            h1h2v2.add(e1);
            h1h2v2.setName("h1h2v2");
            transitionList.add(h1h2v2);

            // Every composite from here to the end repeats one untuned class twice and ends with a
            // V2 or H2 tuned to 0.01. The two Curve-based ones come first, then a V2 and an H2
            // variant for each of Rc2, Rr2 and Rp2.
            CompositeTransition c2c2h2 = new CompositeTransition();
            c2c2h2.add(new Curve2Transition());
            c2c2h2.add(new Curve2Transition());
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            c2c2h2.add(e1);
            c2c2h2.setName("c2c2h2");
            transitionList.add(c2c2h2);

            CompositeTransition c1c1v2 = new CompositeTransition();
            c1c1v2.add(new Curve1Transition());
            c1c1v2.add(new Curve1Transition());
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            c1c1v2.add(e1);
            c1c1v2.setName("c1c1v2");
            transitionList.add(c1c1v2);

            CompositeTransition rc2rc2v2 = new CompositeTransition();
            rc2rc2v2.add(new Rc2Transition());
            rc2rc2v2.add(new Rc2Transition());
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            rc2rc2v2.add(e1);
            rc2rc2v2.setName("rc2rc2v2");
            transitionList.add(rc2rc2v2);

            CompositeTransition rc2rc2h2 = new CompositeTransition();
            rc2rc2h2.add(new Rc2Transition());
            rc2rc2h2.add(new Rc2Transition());
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            rc2rc2h2.add(e1);
            rc2rc2h2.setName("rc2rc2h2");
            transitionList.add(rc2rc2h2);

            CompositeTransition rr2rr2v2 = new CompositeTransition();
            rr2rr2v2.add(new Rr2Transition());
            rr2rr2v2.add(new Rr2Transition());
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            rr2rr2v2.add(e1);
            rr2rr2v2.setName("rr2rr2v2");
            transitionList.add(rr2rr2v2);

            CompositeTransition rr2rr2h2 = new CompositeTransition();
            rr2rr2h2.add(new Rr2Transition());
            rr2rr2h2.add(new Rr2Transition());
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            rr2rr2h2.add(e1);
            rr2rr2h2.setName("rr2rr2h2");
            transitionList.add(rr2rr2h2);


            CompositeTransition rp2rp2v2 = new CompositeTransition();
            rp2rp2v2.add(new Rp2Transition());
            rp2rp2v2.add(new Rp2Transition());
            e1 = new V2Transition();
            e1.setSmoothness(0.01f);
            rp2rp2v2.add(e1);
            rp2rp2v2.setName("rp2rp2v2");
            transitionList.add(rp2rp2v2);

            // This is the last of the 22 three-member composites for type 4.
            CompositeTransition rp2rp2h2 = new CompositeTransition();
            rp2rp2h2.add(new Rp2Transition());
            rp2rp2h2.add(new Rp2Transition());
            e1 = new H2Transition();
            e1.setSmoothness(0.01f);
            rp2rp2h2.add(e1);
            rp2rp2h2.setName("rp2rp2h2");
            transitionList.add(rp2rp2h2);


        }
        // No path returns null: an unmatched type yields the empty list, so callers can iterate
        // the result without a null check.
        return transitionList;
    }
}
