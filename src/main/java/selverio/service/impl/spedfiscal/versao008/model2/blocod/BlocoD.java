/*
 * Groups the record lists gathered for one block: RegD100 and RegD500 documents, plus Reg460,
 * Reg150 and Reg200 entries. Each of the five lists starts as an empty ArrayList. Each getter
 * hands out the live list, so producers append to it in place. The setters swap in a new
 * reference, null included, and later getter calls return that reference.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg460;

public class BlocoD {

    private List<RegD100> registrosD100 = new ArrayList<>();
    private List<RegD500> registrosD500 = new ArrayList<>();
    /**
     * Initialised empty like the other lists, so readers can iterate before anything has been
     * added.
     */
    private List<Reg460> obsLancFiscal = new ArrayList<>();
    private List<Reg150> participantes = new ArrayList<>();
    private List<Reg200> produtos = new ArrayList<>();

    public List<RegD100> getRegistrosD100() {
        return registrosD100;
    }

    public void setRegistrosD100(List<RegD100> registrosD100) {
        this.registrosD100 = registrosD100;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made by the caller are visible
     * here.
     */
    public List<Reg150> getParticipantes() {
        return participantes;
    }

    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<RegD500> getRegistrosD500() {
        return registrosD500;
    }

    public void setRegistrosD500(List<RegD500> registrosD500) {
        this.registrosD500 = registrosD500;
    }

    public List<Reg460> getObsLancFiscal() {
        return obsLancFiscal;
    }

    public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
        this.obsLancFiscal = obsLancFiscal;
    }

    public List<Reg200> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Reg200> produtos) {
        this.produtos = produtos;
    }

}
