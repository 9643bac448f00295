/*
 * Builds one account record from a date, a nature code, a mark, an account code and a name, and
 * derives three more fields in the constructor. The indicator comes from the mark. The level and
 * the parent code come from the plano-conta utilities applied to the account code. Identity rests
 * only on codigoConta: hashCode and equals both read it, so two records with the same code are
 * treated as equal.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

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
    private List planosReferenciados;
    private List codigosAglutinacao;

    public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
        this.dataInclusaoAlt = dataInclusaoAlt;
        this.codNatureza = natOperacao;
        this.nomeDaConta = descricao;
        this.codigoConta = codigo;
        // A mark equal to the SINTETICO int value gives 'S'; any other mark gives 'A'.
        this.indicadorConta = (marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A';
        this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
        // The parent code is computed from the level of this same code, so both level and parent
        // follow the code passed in here; no setter recomputes them later.
        this.codigoContaSuperior = CoreUtilityFactory.getUtilityPlanoConta().getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);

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
        // codigoConta must be non-null here, since the hash is taken straight from it.
        return this.getCodigoConta().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A RegI050 matches on an equal codigoConta, and a String matches when it equals
        // codigoConta; anything else falls back to Object's identity comparison.
        if (obj instanceof RegI050) {
            return this.getCodigoConta().equals(((RegI050) obj).getCodigoConta());
        } else if (obj instanceof String) {
            return this.getCodigoConta().equals(obj);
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
     * @param codigoConta the codigoConta to set
     */
    public void setCodigoConta(String codigoConta) {
        // This does not update nivelConta or codigoContaSuperior. Because the code drives
        // hashCode, changing it while the record sits in a hash-based set or map leaves the record
        // filed under its old hash.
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
