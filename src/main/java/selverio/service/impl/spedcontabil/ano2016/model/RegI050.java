/*
 * Builds one chart-of-accounts entry from a date, a nature code, a type number, an account code
 * and a name. At construction it derives the synthetic/analytic flag, the level character and the
 * parent account code. Equality and hashing rest only on the account code. The referenced-plan and
 * aggregation-code lists are not filled by the constructor and stay null until their setters run.
 */
package selverio.service.impl.spedcontabil.ano2016.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegI050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta; //S - sintetica. A-Analitica.
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    /**
     * Raw list, so element types are unchecked; it stays null until setPlanosReferenciados is
     * called.
     */
    private List planosReferenciados;
    private List codigosAglutinacao;

    /**
     * tipoConta is unboxed, so a null type throws NullPointerException. The plan utilities run
     * only here, so a later setCodigoConta leaves the level and parent code as they were.
     */
    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer tipoConta, String codigoConta, String nomeDaConta) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = nomeDaConta;
        this.codigoConta = codigoConta;

        // Only an exact match on the synthetic value gives 'S'; every other type number, including
        // an unknown one, gives 'A'.
        this.indicadorConta = (tipoConta.intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S'
                : 'A';

        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigoConta);

        // The parent code is computed from the code's numeric level and the code itself, through
        // the factory-provided utility rather than the static helper used for the level character.
        String codigoContaSup = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(
                UtilityPlanoConta.getNivelPlanoConta(codigoConta), codigoConta);
        this.codigoContaSuperior = codigoContaSup;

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

    /**
     * Hashes only the account code, so it throws NullPointerException while the code is null and
     * must stay in step with equals.
     */
    @Override
    public int hashCode() {
        return this.getCodigoConta().hashCode();
    }

    /**
     * Entries with the same account code are equal whatever their other fields hold. A String
     * equal to the code also matches, and any other object falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegI050) {
            RegI050 outro = (RegI050) obj;
            return this.getCodigoConta().equals(outro.getCodigoConta());

        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        }
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(String codigo) {
        this.codigoConta = codigo;
    }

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
