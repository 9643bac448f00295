/*
 * Holds one account: its code, description, nature code, inclusion date, an 'S'/'A' indicator, a
 * level character and a parent code. The constructor derives the indicator, the level and the
 * parent code from its arguments through UtilityPlanoConta. equals and hashCode key the object on
 * the account code alone.
 */
package selverio.service.impl.spedecf.versao003.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * BLOCO I - ESCRITURAÇÃO CONTÁBIL
 */
public class RegI050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    /**
     * Set to 'S' when marca matches the SINTETICO value of EnumConstSinteticoAnalitico, and to 'A'
     * otherwise.
     */
    private char indicadorConta;
    /**
     * A single character given by UtilityPlanoConta.getNivelPlanoContaChar for the code.
     */
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    private List planosReferenciados;
    private List codigosAglutinacao;

    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        this.indicadorConta = (marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A');
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        CoreUtilityFactory.getUtilityPlanoConta();
        // The parent code is computed from the code's numeric level together with the code itself,
        // so both come from the same codigo argument.
        this.codigoContaSuperior = UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
    }

    public Date getDataInclusaoAlt() {
        return dataInclusaoAlt;
    }

    public void setDataInclusaoAlt(Date dataInclusaoAlt) {
        this.dataInclusaoAlt = dataInclusaoAlt;
    }

    public String getCodNatureza() {
        return codNatureza;
    }

    public void setCodNatureza(String codNatureza) {
        this.codNatureza = codNatureza;
    }

    public char getIndicadorConta() {
        return indicadorConta;
    }

    public void setIndicadorConta(char indicadorConta) {
        this.indicadorConta = indicadorConta;
    }

    public char getNivelConta() {
        return nivelConta;
    }

    public void setNivelConta(char nivelConta) {
        this.nivelConta = nivelConta;
    }

    public String getCodigoContaSuperior() {
        return codigoContaSuperior;
    }

    public void setCodigoContaSuperior(String codigoContaSuperior) {
        this.codigoContaSuperior = codigoContaSuperior;
    }

    public String getNomeDaConta() {
        return nomeDaConta;
    }

    public void setNomeDaConta(String nomeDaConta) {
        this.nomeDaConta = nomeDaConta;
    }

    @Override
    public int hashCode() {
        // The hash comes from the account code only, matching equals between two RegI050, so a set
        // or map holds one entry per code. A null code throws here.
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with the same code are equal whatever their other fields hold.
        if (obj instanceof RegI050) {
            RegI050 a = (RegI050) obj;
            return this.getCodigoConta().equals(a.getCodigoConta());
        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        }
        // Any other type falls back to identity comparison.
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }

    /**
     * Necessário o reg 051 para poder ser preenchido
     */
    public List getPlanosReferenciados() {
        return planosReferenciados;
    }

    public void setPlanosReferenciados(List planosReferenciados) {
        this.planosReferenciados = planosReferenciados;
    }

    public List getCodigosAglutinacao() {
        return codigosAglutinacao;
    }

    public void setCodigosAglutinacao(List codigosAglutinacao) {
        this.codigosAglutinacao = codigosAglutinacao;
    }

}
