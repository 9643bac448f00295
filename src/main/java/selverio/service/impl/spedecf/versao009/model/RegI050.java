/*
 * One account of a chart of accounts. The constructor derives the synthetic/analytic indicator,
 * the level and the parent code from the account code and the marca value. Identity rests solely
 * on codigoConta: hashCode and equals both use it, and equals also returns true when compared with
 * a String equal to the code. The two lists are not filled by the constructor and stay null until
 * their setters are called.
 */
package selverio.service.impl.spedecf.versao009.model;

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
     * Raw lists whose element types are not fixed by this class.
     */
    private List planosReferenciados;
    private List codigosAglutinacao;

    /**
     * natOperacao is stored as codNatureza and descricao as nomeDaConta. Level and parent are
     * computed once here from codigo.
     */
    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza     = natOperacao;
        this.nomeDaConta     = descricao;
        this.codigoConta     = codigo;
        // 'S' when marca equals the synthetic constant of EnumConstSinteticoAnalitico; any other
        // value gives 'A'.
        this.indicadorConta  = marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
        this.nivelConta      = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        // The parent code is derived from the numeric level of the same code that nivelConta was
        // taken from.
        this.codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(
                UtilityPlanoConta.getNivelPlanoConta(codigo),
                codigo);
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
        // Hashes only the account code, which matches equals. A null code makes this throw
        // NullPointerException.
        return this.getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RegI050) {
            RegI050 reg = (RegI050) obj;
            // Two accounts are equal when their codes match, whatever their names, levels or
            // lists.
            return this.getCodigoConta().equals(reg.getCodigoConta());
        } else if (obj instanceof String) {
            // A bare String equal to the code counts as equal. For any other argument type, equals
            // falls back to identity.
            return this.getCodigoConta().equals(obj);
        }
        return super.equals(obj);
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    /**
     * Does not recompute nivelConta or codigoContaSuperior. Changing the code of an instance
     * already used as a HashMap key or HashSet member leaves it filed under the old hash.
     */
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
