/*
 * Groups the block 1 records and the reference records they use into one mutable holder that other
 * code fills and reads through the getters. Each getter returns the stored list itself, so code
 * can add elements with getParticipantes().add(...) without calling a setter. Each setter swaps
 * the whole list reference.
 */
package selverio.service.impl.spedfiscal.versao011.model2.bloco1;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;

/**
 * Records gathered for block 1, with the reference records (participants, products, units)
 * they point at. Every list starts empty.
 */
public class Bloco1 {

    /**
     * The first three lists hold Reg150, Reg200 and Reg190 objects. No field of this class ties an
     * entry in them to a particular block record.
     */
    private List<Reg150> participantes = new ArrayList<Reg150>();
    private List<Reg200> produtos = new ArrayList<Reg200>();
    private List<Reg190> unidMedidas = new ArrayList<Reg190>();
    private List<Reg1300> reg1300 = new ArrayList<Reg1300>();
    private List<Reg1350> reg1350 = new ArrayList<Reg1350>();
    private List<Reg1600> reg1600 = new ArrayList<Reg1600>();
    private List<Reg1601> reg1601 = new ArrayList<Reg1601>();
    private List<Reg1700> reg1700 = new ArrayList<Reg1700>();
    private List<Reg1900> reg1900 = new ArrayList<Reg1900>();

    public List<Reg150> getParticipantes() {
        return participantes;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made through the caller's
     * reference show up here. Passing null makes getParticipantes return null, and a loop over
     * that result fails with a NullPointerException. Every setter below assigns its argument the
     * same way.
     */
    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

    public List<Reg200> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<Reg200> produtos) {
        this.produtos = produtos;
    }

    public List<Reg190> getUnidMedidas() {
        return unidMedidas;
    }

    public void setUnidMedidas(List<Reg190> unidMedidas) {
        this.unidMedidas = unidMedidas;
    }

    public List<Reg1300> getReg1300() {
        return reg1300;
    }

    public void setReg1300(List<Reg1300> reg1300) {
        this.reg1300 = reg1300;
    }

    public List<Reg1350> getReg1350() {
        return reg1350;
    }

    public void setReg1350(List<Reg1350> reg1350) {
        this.reg1350 = reg1350;
    }

    public List<Reg1600> getReg1600() {
        return reg1600;
    }

    public void setReg1600(List<Reg1600> reg1600) {
        this.reg1600 = reg1600;
    }

    public List<Reg1601> getReg1601() {
        return reg1601;
    }

    public void setReg1601(List<Reg1601> reg1601) {
        this.reg1601 = reg1601;
    }

    public List<Reg1700> getReg1700() {
        return reg1700;
    }

    public void setReg1700(List<Reg1700> reg1700) {
        this.reg1700 = reg1700;
    }

    public List<Reg1900> getReg1900() {
        return reg1900;
    }

    public void setReg1900(List<Reg1900> reg1900) {
        this.reg1900 = reg1900;
    }

}
