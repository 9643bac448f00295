/*
 * Groups the Y-block records as twelve lists, one per record type. The types come from several
 * sibling packages, plus RegY570, RegY600 and RegY612 from this package. A new instance starts
 * with every list empty and non-null, whether the list is built by a field initializer or in the
 * constructor. Getters return the live list, so callers add records in place. Setters replace a
 * whole list with the caller's reference, including null.
 */
package selverio.service.impl.spedecf.versao006.model.blocoy;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedecf.versao005.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao005.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao007.model.blocoy.RegY720;
import selverio.service.impl.spedecf.versao010.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;

public class BlocoY {

    /**
     * Initialized at its declaration, which gives the same empty ArrayList that the constructor
     * gives the other six lists.
     */
    private List<RegY520> registrosY520 = new ArrayList<RegY520>();
    private List<RegY540> registrosY540 = new ArrayList<RegY540>();
    private List<RegY550> registrosY550 = new ArrayList<RegY550>();
    private List<RegY570> registrosY570 = new ArrayList<RegY570>();
    private List<RegY600> registrosY600 = new ArrayList<RegY600>();
    /**
     * Has no initializer here and is assigned in the constructor, so it is non-null as soon as any
     * BlocoY is built.
     */
    private List<RegY620> registrosY620 ;
    private List<RegY612> registrosY612 = new ArrayList<RegY612>();
    private List<RegY671> registrosY671 ;
    private List<RegY672> registrosY672 ;
    private List<RegY680> registrosY680 ;
    private List<RegY690> registrosY690 ;
    private List<RegY720> registrosY720 ;

    /**
     * Creates the six lists that have no declaration initializer. Field initializers run before
     * this body, so all twelve lists are empty and non-null when it returns. Any further
     * constructor must do the same, or those six getters would return null.
     */
    public BlocoY() {
        this.registrosY620 = new ArrayList<RegY620>();
        this.registrosY671 = new ArrayList<RegY671>();
        this.registrosY672 = new ArrayList<RegY672>();
        this.registrosY680 = new ArrayList<RegY680>();
        this.registrosY690 = new ArrayList<RegY690>();
        this.registrosY720 = new ArrayList<RegY720>();
    }

    /**
     * Returns the stored list itself, not a copy. Records added through it appear in the block,
     * and every caller shares the same list.
     */
    public List<RegY520> getRegistrosY520() {
        return registrosY520;
    }

    /**
     * Replaces the list with the caller's reference, which the block then shares. Passing null
     * makes the getter return null from then on.
     */
    public void setRegistrosY520(List<RegY520> registrosY520) {
        this.registrosY520 = registrosY520;
    }

    public List<RegY540> getRegistrosY540() {
        return registrosY540;
    }

    public void setRegistrosY540(List<RegY540> registrosY540) {
        this.registrosY540 = registrosY540;
    }

    public List<RegY550> getRegistrosY550() {
        return registrosY550;
    }

    public void setRegistrosY550(List<RegY550> registrosY550) {
        this.registrosY550 = registrosY550;
    }

    public List<RegY570> getRegistrosY570() {
        return registrosY570;
    }

    public void setRegistrosY570(List<RegY570> registrosY570) {
        this.registrosY570 = registrosY570;
    }

    public List<RegY600> getRegistrosY600() {
        return registrosY600;
    }

    public void setRegistrosY600(List<RegY600> registrosY600) {
        this.registrosY600 = registrosY600;
    }

    public List<RegY612> getRegistrosY612() {
        return registrosY612;
    }

    public void setRegistrosY612(List<RegY612> registrosY612) {
        this.registrosY612 = registrosY612;
    }

    public List<RegY671> getRegistrosY671() {
        return registrosY671;
    }

    public void setRegistrosY671(List<RegY671> registrosY671) {
        this.registrosY671 = registrosY671;
    }

    public List<RegY672> getRegistrosY672() {
        return registrosY672;
    }

    public void setRegistrosY672(List<RegY672> registrosY672) {
        this.registrosY672 = registrosY672;
    }

    public List<RegY680> getRegistrosY680() {
        return registrosY680;
    }

    public void setRegistrosY680(List<RegY680> registrosY680) {
        this.registrosY680 = registrosY680;
    }

    public List<RegY690> getRegistrosY690() {
        return registrosY690;
    }

    public void setRegistrosY690(List<RegY690> registrosY690) {
        this.registrosY690 = registrosY690;
    }

    public List<RegY620> getRegistrosY620() {
        return registrosY620;
    }

    public void setRegistrosY620(List<RegY620> registrosY620) {
        this.registrosY620 = registrosY620;
    }

    public List<RegY720> getRegistrosY720() {
        return registrosY720;
    }

    public void setRegistrosY720(List<RegY720> registrosY720) {
        this.registrosY720 = registrosY720;
    }
}
