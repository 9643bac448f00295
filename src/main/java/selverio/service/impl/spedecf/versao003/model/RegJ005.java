/*
 * Groups one period's dates, a type code and three raw lists of J-block records. No constructor
 * sets anything: the dates and lists start null and tipoDemBalancete starts at 0.
 */
package selverio.service.impl.spedecf.versao003.model;

import java.util.Date;
import java.util.List;

/**
 * bloco J
 */
public class RegJ005 {

    private Date dataInicial;
    private Date dataFinal;
    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int tipoDemBalancete;

    //REGISTROS J100 / J150 / J800
    private List regJ100;
    private List regJ150;
    private List regJ800;

 
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public int getTipoDemBalancete() {
        return tipoDemBalancete;
    }

    public void setTipoDemBalancete(int tipoDemBalancete) {
        this.tipoDemBalancete = tipoDemBalancete;
    }

    public List getRegJ100() {
        return regJ100;
    }

    public void setRegJ100(List regJ100) {
        this.regJ100 = regJ100;
    }

    public List getRegJ150() {
        return regJ150;
    }

    public void setRegJ150(List regJ150) {
        this.regJ150 = regJ150;
    }

    public List getRegJ800() {
        return regJ800;
    }

    public void setRegJ800(List regJ800) {
        this.regJ800 = regJ800;
    }
}
