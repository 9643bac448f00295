package selverio.service.impl.spedecf.versao002.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * Chart-of-accounts record. equals and hashCode use only codigoConta, so two entries with the same
 * code are treated as the same account in sets and maps.
 */
public class RegI050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    private List planosReferenciados;
    private List codigosAglutinacao;

    /**
     * marca decides the indicator: 'S' when it equals the SINTETICO value, 'A' for any other
     * value. A null marca throws NullPointerException. The level and parent code are both derived
     * from codigo, so codigo must not be null.
     */
    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
	this.dataInclusaoAlt = dataInclusaoAlt;
	this.codNatureza = natOperacao;
	this.nomeDaConta = descricao;
	this.codigoConta = codigo;
	this.indicadorConta = marca.intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
	this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
	CoreUtilityFactory.getUtilityPlanoConta();
	this.codigoContaSuperior = UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
    }

    /**
     * @return the dataInclusaoAlt
     */
    public Date getDataInclusaoAlt() {
	return dataInclusaoAlt;
    }

    /**
     * @param dataInclusaoAlt
     *            the dataInclusaoAlt to set
     */
    public void setDataInclusaoAlt(Date dataInclusaoAlt) {
	this.dataInclusaoAlt = dataInclusaoAlt;
    }

    /**
     * @return the codNatureza
     */
    public String getCodNatureza() {
	return codNatureza;
    }

    /**
     * @param codNatureza
     *            the codNatureza to set
     */
    public void setCodNatureza(String codNatureza) {
	this.codNatureza = codNatureza;
    }

    /**
     * @return the indicadorConta
     */
    public char getIndicadorConta() {
	return indicadorConta;
    }

    /**
     * @param indicadorConta
     *            the indicadorConta to set
     */
    public void setIndicadorConta(char indicadorConta) {
	this.indicadorConta = indicadorConta;
    }

    /**
     * @return the nivelConta
     */
    public char getNivelConta() {
	return nivelConta;
    }

    /**
     * @param nivelConta
     *            the nivelConta to set
     */
    public void setNivelConta(char nivelConta) {
	this.nivelConta = nivelConta;
    }

    /**
     * @return the codigoContaSuperior
     */
    public String getCodigoContaSuperior() {
	return codigoContaSuperior;
    }

    /**
     * @param codigoContaSuperior
     *            the codigoContaSuperior to set
     */
    public void setCodigoContaSuperior(String codigoContaSuperior) {
	this.codigoContaSuperior = codigoContaSuperior;
    }

    /**
     * @return the nomeDaConta
     */
    public String getNomeDaConta() {
	return nomeDaConta;
    }

    /**
     * @param nomeDaConta
     *            the nomeDaConta to set
     */
    public void setNomeDaConta(String nomeDaConta) {
	this.nomeDaConta = nomeDaConta;
    }

    @Override
    public int hashCode() {
	// Throws NullPointerException when codigoConta is null.
	return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
	// A RegI050 also equals a plain String holding its account code, but String.equals never
	// returns true for a RegI050, so the relation is not symmetric.
	if (obj instanceof RegI050) {
	    RegI050 other = (RegI050) obj;
	    return getCodigoConta().equals(other.getCodigoConta());
	} else if (obj instanceof String) {
	    return getCodigoConta().equals(obj);
	}
	return super.equals(obj);
    }

    /**
     * @return the codigoConta
     */
    public String getCodigoConta() {
	return codigoConta;
    }

    /**
     * @param codigoConta
     *            the codigoConta to set
     */
    public void setCodigoConta(String codigoConta) {
	this.codigoConta = codigoConta;
    }

    /**
     * @return the planosReferenciados
     */
    public List getPlanosReferenciados() {
	return planosReferenciados;
    }

    /**
     * @param planosReferenciados
     *            the planosReferenciados to set
     */
    public void setPlanosReferenciados(List planosReferenciados) {
	this.planosReferenciados = planosReferenciados;
    }

    /**
     * @return the codigosAglutinacao
     */
    public List getCodigosAglutinacao() {
	return codigosAglutinacao;
    }

    /**
     * @param codigosAglutinacao
     *            the codigosAglutinacao to set
     */
    public void setCodigosAglutinacao(List codigosAglutinacao) {
	this.codigosAglutinacao = codigosAglutinacao;
    }

}
