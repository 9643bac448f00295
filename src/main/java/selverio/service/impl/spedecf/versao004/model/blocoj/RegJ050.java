/*
 * Models one chart-of-accounts entry for block J. The constructor takes a code, a description, a
 * nature and a synthetic/analytic marker. From the code it derives the account's level and its
 * parent code through UtilityPlanoConta. Identity rests on codigoConta alone, so hashCode and
 * equals agree for entries with the same code.
 */
package selverio.service.impl.spedecf.versao004.model.blocoj;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegJ050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    /**
     * Starts null and is filled only through its setter.
     */
    private List<RegJ051> planosReferenciados;
    /**
     * Raw list, so its elements are untyped.
     */
    private List codigosAglutinacao;

    /**
     * natOperacao is stored as codNatureza. codigo is read three times here, so it must already be
     * the final account code.
     */
    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any marca other than the SINTETICO value, including a different enum value or null,
        // becomes 'A'.
        indicadorConta = marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        // Level and parent code are computed once, here. A later setCodigoConta leaves nivelConta
        // and codigoContaSuperior unchanged, so a new code means building a new instance.
        nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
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
     * Hashes only the account code, matching equals; codigoConta must be non-null, or both methods
     * throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    /**
     * Two entries with code "1.01" are equal whatever their other fields, and equals("1.01") on
     * such an entry is also true.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegJ050) {
            RegJ050 outra = (RegJ050) obj;
            return getCodigoConta().equals(outra.getCodigoConta());
        } else if (obj instanceof String) {
            return getCodigoConta().equals(obj);
        }

        // For any other argument, including null, Object identity is used, which returns false
        // here because obj cannot be this.
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }

    public List<RegJ051> getPlanosReferenciados() {
        return planosReferenciados;
    }

    public void setPlanosReferenciados(List<RegJ051> planosReferenciados) {
        this.planosReferenciados = planosReferenciados;
    }

    public List getCodigosAglutinacao() {
        return codigosAglutinacao;
    }

    public void setCodigosAglutinacao(List codigosAglutinacao) {
        this.codigosAglutinacao = codigosAglutinacao;
    }

}
