/*
 * Represents one account of a plan of accounts, built from a date, a nature code, a mark, a code
 * and a description. The constructor derives the synthetic or analytic indicator from the mark. It
 * derives the level and the parent code from the account code through UtilityPlanoConta and the
 * utility factory. Later setters each change one field and never re-derive the others. Equality
 * and hashing rest only on the account code, so records with the same code collapse into one entry
 * in hash-based collections.
 */
package selverio.service.impl.spedecf.versao012.model.blocoj;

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

    /**
     * Drives both equals and hashCode, and must be non-null for either to work, since both call
     * methods on it.
     */
    private String codigoConta;

    /**
     * Has no initializer, so it stays null until setPlanosReferenciados is called, unlike the
     * lists in the block classes.
     */
    private List<RegJ051> planosReferenciados;
    private List codigosAglutinacao;

    public RegJ050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // Any mark other than the synthetic value yields 'A', including a null mark.
        this.indicadorConta = marca != null && marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        // Level and parent code are computed once here from codigo; a later setCodigoConta does
        // not refresh them.
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        this.codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
    }

    public Date getDataInclusaoAlt() {
        return dataInclusaoAlt;
    }

    public void setDataInclusaoAlt( Date dataInclusaoAlt ) {
        this.dataInclusaoAlt = dataInclusaoAlt;
    }

    public String getCodNatureza() {
        return codNatureza;
    }

    public void setCodNatureza( String codNatureza ) {
        this.codNatureza = codNatureza;
    }

    public char getIndicadorConta() {
        return indicadorConta;
    }

    public void setIndicadorConta( char indicadorConta ) {
        this.indicadorConta = indicadorConta;
    }

    public char getNivelConta() {
        return nivelConta;
    }

    public void setNivelConta( char nivelConta ) {
        this.nivelConta = nivelConta;
    }

    public String getCodigoContaSuperior() {
        return codigoContaSuperior;
    }

    public void setCodigoContaSuperior( String codigoContaSuperior ) {
        this.codigoContaSuperior = codigoContaSuperior;
    }

    public String getNomeDaConta() {
        return nomeDaConta;
    }

    public void setNomeDaConta( String nomeDaConta ) {
        this.nomeDaConta = nomeDaConta;
    }

    @Override
    public int hashCode() {
        return getCodigoConta().hashCode();
    }

    @Override
    public boolean equals( Object obj ) {
        // A RegJ050 matches when the codes are equal, and a String matches when it equals the
        // code. For example, a record with code "1.01" equals both another record with "1.01" and
        // the string "1.01". Any other argument falls back to identity comparison.
        if (obj instanceof RegJ050) {
            return this.getCodigoConta().equals(((RegJ050) obj).getCodigoConta());
        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
        }
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta( String codigoConta ) {
        this.codigoConta = codigoConta;
    }

    public List<RegJ051> getPlanosReferenciados() {
        return planosReferenciados;
    }

    public void setPlanosReferenciados( List<RegJ051> planosReferenciados ) {
        this.planosReferenciados = planosReferenciados;
    }

    public List getCodigosAglutinacao() {
        return codigosAglutinacao;
    }

    public void setCodigosAglutinacao( List codigosAglutinacao ) {
        this.codigosAglutinacao = codigosAglutinacao;
    }

}
