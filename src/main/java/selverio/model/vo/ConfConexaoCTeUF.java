/*
 * Maps one row of table conf_conexao_cte_uf to an object holding a server string, twelve URL
 * columns in Hom/Prod pairs, a list of UnidadeFederativa reached through a join table, and one
 * TipoEmissaoCTe. Mapping and report annotations sit on the getters, so JPA reads and writes state
 * through the getter/setter pairs rather than the fields. Identity, for equals and hashCode alike,
 * rests on identificador alone. No method combines or checks the URL values.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "conf_conexao_cte_uf")
@DinamycReportClass(name = "Configuracao conexao CTe UF")
public class ConfConexaoCTeUF implements Serializable {

    /**
     * Primary key with no generator annotation, so the caller must assign it before persisting,
     * and Hibernate refuses to save the entity while it is null.
     */
    private Long identificador;
    private String servidor;
    private String urlStatusServHom;
    private String urlStatusServProd;
    private String urlRecepcaoHom;
    private String urlRecepcaoProd;
    private String urlRetRecepcaoHom;
    private String urlRetRecepcaoProd;
    private String urlCancelamentoHom;
    private String urlCancelamentoProd;
    private String urlInutilizacaoHom;
    private String urlInutilizacaoProd;
    private String urlConsProtocoloHom;
    private String urlConsProtocoloProd;
    /**
     * Starts as an empty ArrayList so a new instance can take UFs through
     * getUnidadesFederativas().add without a null check; loading and setUnidadesFederativas both
     * replace the reference.
     */
    private List<UnidadeFederativa> unidadesFederativas = new ArrayList<UnidadeFederativa>();
    private TipoEmissaoCTe tipoEmissaoCTe;

    /**
     * JPA needs this no-argument constructor to build instances when loading rows; every field
     * except the UF list starts null.
     */
    public ConfConexaoCTeUF() {
    }

    @Id
    @Column(name = "id_conf_conexao_cte_uf", nullable = false)
    @DinamycReportMethods(name = "Id. Conf. Conexao CTe UF")    
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Every URL column here, like this one, is nullable = false with length 500, so an insert with
     * any of them null is refused and generated schemas hold at most 500 characters each.
     */
    @Column(name = "servidor", nullable = false, length = 500)
    @DinamycReportMethods(name = "Servidor")
    public String getServidor() {
        return this.servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    @Column(name = "url_status_serv_hom", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Status Servico Hom.")
    public String getUrlStatusServHom() {
        return this.urlStatusServHom;
    }

    public void setUrlStatusServHom(String urlStatusServHom) {
        this.urlStatusServHom = urlStatusServHom;
    }

    @Column(name = "url_status_serv_prod", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Status Servico Prod.")
    public String getUrlStatusServProd() {
        return this.urlStatusServProd;
    }

    public void setUrlStatusServProd(String urlStatusServProd) {
        this.urlStatusServProd = urlStatusServProd;
    }

    @Column(name = "url_recepcao_hom", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Recepcao Hom.")
    public String getUrlRecepcaoHom() {
        return this.urlRecepcaoHom;
    }

    public void setUrlRecepcaoHom(String urlRecepcaoHom) {
        this.urlRecepcaoHom = urlRecepcaoHom;
    }

    @Column(name = "url_recepcao_prod", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Recepcao Prod.")
    public String getUrlRecepcaoProd() {
        return this.urlRecepcaoProd;
    }

    public void setUrlRecepcaoProd(String urlRecepcaoProd) {
        this.urlRecepcaoProd = urlRecepcaoProd;
    }

    @Column(name = "url_ret_recepcao_hom", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Ret Recepcao Hom.")
    public String getUrlRetRecepcaoHom() {
        return this.urlRetRecepcaoHom;
    }

    public void setUrlRetRecepcaoHom(String urlRetRecepcaoHom) {
        this.urlRetRecepcaoHom = urlRetRecepcaoHom;
    }

    @Column(name = "url_ret_recepcao_prod", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Ret Recepcao Prod.")
    public String getUrlRetRecepcaoProd() {
        return this.urlRetRecepcaoProd;
    }

    public void setUrlRetRecepcaoProd(String urlRetRecepcaoProd) {
        this.urlRetRecepcaoProd = urlRetRecepcaoProd;
    }

    @Column(name = "url_cancelamento_hom", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Cancelamento Hom.")
    public String getUrlCancelamentoHom() {
        return this.urlCancelamentoHom;
    }

    public void setUrlCancelamentoHom(String urlCancelamentoHom) {
        this.urlCancelamentoHom = urlCancelamentoHom;
    }

    @Column(name = "url_cancelamento_prod", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Cancelamento Prod.")
    public String getUrlCancelamentoProd() {
        return this.urlCancelamentoProd;
    }

    public void setUrlCancelamentoProd(String urlCancelamentoProd) {
        this.urlCancelamentoProd = urlCancelamentoProd;
    }

    @Column(name = "url_inutilizacao_hom", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Inutilizacao Hom.")
    public String getUrlInutilizacaoHom() {
        return this.urlInutilizacaoHom;
    }

    public void setUrlInutilizacaoHom(String urlInutilizacaoHom) {
        this.urlInutilizacaoHom = urlInutilizacaoHom;
    }

    @Column(name = "url_inutilizacao_prod", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Inutilizacao Prod.")
    public String getUrlInutilizacaoProd() {
        return this.urlInutilizacaoProd;
    }

    public void setUrlInutilizacaoProd(String urlInutilizacaoProd) {
        this.urlInutilizacaoProd = urlInutilizacaoProd;
    }

    @Column(name = "url_cons_protocolo_hom", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Consulta Protocolo Hom.")
    public String getUrlConsProtocoloHom() {
        return this.urlConsProtocoloHom;
    }

    public void setUrlConsProtocoloHom(String urlConsProtocoloHom) {
        this.urlConsProtocoloHom = urlConsProtocoloHom;
    }

    /**
     * The column name uses consulta while its Hom partner uses cons, so the two names cannot be
     * derived from one pattern and each column string must be kept as written.
     */
    @Column(name = "url_consulta_protocolo_prod", nullable = false, length = 500)
    @DinamycReportMethods(name = "URL Consulta Protocolo Prod.")
    public String getUrlConsProtocoloProd() {
        return this.urlConsProtocoloProd;
    }

    public void setUrlConsProtocoloProd(String urlConsProtocoloProd) {
        this.urlConsProtocoloProd = urlConsProtocoloProd;
    }

    /**
     * Compares identificador only, read through the getters so a Hibernate proxy, whose own fields
     * stay unset, still yields its id; two instances with equal ids match whatever their URLs
     * hold, and two with null ids also match.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConfConexaoCTeUF)) {
            return false;
        }
        ConfConexaoCTeUF castOther = (ConfConexaoCTeUF) other;
        if (castOther == null) {
            return false;
        }

        return new EqualsBuilder()
                .append(getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    /**
     * Uses identificador alone to agree with equals: HashCodeBuilder starts at 17 and multiplies
     * by 37, so id 5 gives 17 * 37 + 5 = 634 and a null id gives 629. An instance added to a
     * HashSet before its id is set is not found there after the id changes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }

    /**
     * Links UFs through join table conf_conexao_cte_uf_uf, from id_conf_conexao_cte_uf to id_uf;
     * being one-to-many, a UF row belongs to at most one configuration here. No cascade is set, so
     * the UnidadeFederativa entities must already be persisted when this entity is flushed.
     */
    @OneToMany
    @JoinTable(name="conf_conexao_cte_uf_uf",
               inverseJoinColumns=@JoinColumn(name="id_uf"),
               joinColumns=@JoinColumn(name="id_conf_conexao_cte_uf"))
    @ForeignKey(name = "FK_CONF_CONEXAO_CTE_UF_UF_UF",inverseName = "FK_CONF_CONEXAO_CTE_UF_CONF_CON")
    @DinamycReportMethods(name = "UFs")
    public List<UnidadeFederativa> getUnidadesFederativas() {
        return unidadesFederativas;
    }

    public void setUnidadesFederativas(List<UnidadeFederativa> unidadesFederativas) {
        this.unidadesFederativas = unidadesFederativas;
    }

    /**
     * Join column id_tipo_emissao_Cte carries no nullable flag, so a configuration may be stored
     * without a TipoEmissaoCTe; the referenced entity is not cascaded and must be persisted on its
     * own.
     */
    @ManyToOne
    @JoinColumn(name = "id_tipo_emissao_Cte")
    @DinamycReportMethods(name = "Tipo Emissao CTe")
    @ForeignKey(name = "FK_conf_con_cte_uf_tp_em_cte")
    public TipoEmissaoCTe getTipoEmissaoCTe() {
        return tipoEmissaoCTe;
    }

    public void setTipoEmissaoCTe(TipoEmissaoCTe tipoEmissaoCTe) {
        this.tipoEmissaoCTe = tipoEmissaoCTe;
    }
    

}
