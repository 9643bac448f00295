/*
 * Holds one chart-of-accounts entry and derives part of it from the account code at construction.
 * The constructor maps the marca flag to 'S' for synthetic or 'A' otherwise, and asks
 * UtilityPlanoConta for the level and the parent code. Identity rests on the code alone, through
 * equals and hashCode.
 */
package selverio.service.impl.spedecf.versao005.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegI050 {

    private Date dataInclusaoAlt;
    private String codNatureza;
    private char indicadorConta;
    private char nivelConta;
    private String codigoContaSuperior;
    private String nomeDaConta;
    private String codigoConta;
    /**
     * Raw list, null until setPlanosReferenciados is called, and the same holds for
     * codigosAglutinacao.
     */
    private List planosReferenciados;
    private List codigosAglutinacao;

    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // A null marca throws on intValue, and any value other than the SINTETICO one gives 'A'.
        this.indicadorConta = (marca.intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A';
        // Level and parent code both come from codigo and are not recomputed by setCodigoConta.
        nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        CoreUtilityFactory.getUtilityPlanoConta();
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

    /**
     * Uses only codigoConta, so a null code throws here. Changing the code while the object is a
     * key in a hash set or map makes it unfindable.
     */
    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with the same code are equal whatever their other fields, and a String equal
        // to the code also matches.
        if (obj instanceof RegI050) {
            RegI050 a = (RegI050) obj;
            return getCodigoConta().equals(a.getCodigoConta());
        } else if (obj instanceof String) {
            return getCodigoConta().equals(obj);
        }
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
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
