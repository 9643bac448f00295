/*
 * Maps table CONF_CON_MANIFESTO_CTE_UF to an object holding a server string, six Hom/Prod URL
 * pairs, a cascaded list of UnidadeFederativa and an optional TipoEmissaoManifestoCte. Annotations
 * sit on the getters, so JPA reads and writes every property through the getter/setter pairs. No
 * constructor is declared, so the compiler-supplied public no-argument one is what JPA uses to
 * build instances. Equality and hashing rest on identificador alone, and no method combines or
 * checks the URL values.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONF_CON_MANIFESTO_CTE_UF")
@QueryClassFinder(name = "Conf. Con. Manifesto CTe UF")
@DinamycReportClass(name = "Conf. Con. Manifesto CTe UF")
public class ConfConexaoManifestoCteUF implements Serializable {

    /**
     * Primary key with no generator annotation; the caller assigns it before persisting, and it is
     * the only input to equals and hashCode.
     */
    private Long identificador;
    private String servidor;
    private String urlStatusServHom;
    private String urlStatusServProd;
    private String urlRecepcaoHom;
    private String urlRecepcaoProd;
    private String urlRetRecepcaoHom;
    private String urlRetRecepcaoProd;
    /**
     * The event-reception pair is declared among the fields here but its getters come last in the
     * class; the order has no effect on the mapping.
     */
    private String urlRecepcaoEventoHom;
    private String urlRecepcaoEventoProd;
    private String urlInutilizacaoHom;
    private String urlInutilizacaoProd;
    private String urlConsProtocoloHom;
    private String urlConsProtocoloProd;
    /**
     * Starts as an empty list; Hibernate swaps in its own collection through the setter when a row
     * is loaded.
     */
    private List<UnidadeFederativa> unidadesFederativas = new ArrayList<UnidadeFederativa>();
    /**
     * The property name JPA sees is tipoManifestoEmissaoCTe, taken from the getter, so queries
     * must use that spelling rather than the type's name.
     */
    private TipoEmissaoManifestoCte tipoManifestoEmissaoCTe;

    @Id
    @Column(name = "ID_CONF_CON_MANIFESTO_CTE_UF")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Conf. Con. Manifesto CTe UF")    
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * No column here sets nullable = false, so the server and each URL may be stored as null; each
     * holds up to 500 characters.
     */
    @Column(name = "SERVIDOR", length = 500)
    @DinamycReportMethods(name = "Servidor")    
    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    @Column(name = "URL_STATUS_SERV_HOM", length = 500)
    @DinamycReportMethods(name = "URL Status Servidor Homologacao")    
    public String getUrlStatusServHom() {
        return urlStatusServHom;
    }

    public void setUrlStatusServHom(String urlStatusServHom) {
        this.urlStatusServHom = urlStatusServHom;
    }

    @Column(name = "URL_STATUS_SERV_PROD", length = 500)
    @DinamycReportMethods(name = "URL Status Servidor Producao")    
    public String getUrlStatusServProd() {
        return urlStatusServProd;
    }

    public void setUrlStatusServProd(String urlStatusServProd) {
        this.urlStatusServProd = urlStatusServProd;
    }

    @Column(name = "URL_RECEPCAO_HOM", length = 500)
    @DinamycReportMethods(name = "URL Recepcao Homologacao")    
    public String getUrlRecepcaoHom() {
        return urlRecepcaoHom;
    }

    public void setUrlRecepcaoHom(String urlRecepcaoHom) {
        this.urlRecepcaoHom = urlRecepcaoHom;
    }

    @Column(name = "URL_RECEPCAO_PROD", length = 500)
    @DinamycReportMethods(name = "URL Recepcao Producao")    
    public String getUrlRecepcaoProd() {
        return urlRecepcaoProd;
    }

    public void setUrlRecepcaoProd(String urlRecepcaoProd) {
        this.urlRecepcaoProd = urlRecepcaoProd;
    }

    @Column(name = "URL_RET_RECEPCAO_HOM", length = 500)
    @DinamycReportMethods(name = "URL Retorno Recepcao Homologacao")    
    public String getUrlRetRecepcaoHom() {
        return urlRetRecepcaoHom;
    }

    public void setUrlRetRecepcaoHom(String urlRetRecepcaoHom) {
        this.urlRetRecepcaoHom = urlRetRecepcaoHom;
    }

    @Column(name = "URL_RET_RECEPCAO_PROD", length = 500)
    @DinamycReportMethods(name = "URL Retorno Recepcao Producao")    
    public String getUrlRetRecepcaoProd() {
        return urlRetRecepcaoProd;
    }

    public void setUrlRetRecepcaoProd(String urlRetRecepcaoProd) {
        this.urlRetRecepcaoProd = urlRetRecepcaoProd;
    }

    @Column(name = "URL_INUTILIZACAO_HOM", length = 500)
    @DinamycReportMethods(name = "URL Inutilizacao Homologacao")    
    public String getUrlInutilizacaoHom() {
        return urlInutilizacaoHom;
    }

    public void setUrlInutilizacaoHom(String urlInutilizacaoHom) {
        this.urlInutilizacaoHom = urlInutilizacaoHom;
    }

    @Column(name = "URL_INUTILIZACAO_PROD", length = 500)
    @DinamycReportMethods(name = "URL Inutilizacao Producao")    
    public String getUrlInutilizacaoProd() {
        return urlInutilizacaoProd;
    }

    public void setUrlInutilizacaoProd(String urlInutilizacaoProd) {
        this.urlInutilizacaoProd = urlInutilizacaoProd;
    }

    /**
     * The column names abbreviate to CONS_PROT while the property spells ConsProtocolo, so a
     * property rename must keep the column string as it is.
     */
    @Column(name = "URL_CONS_PROT_HOM", length = 500)
    @DinamycReportMethods(name = "URL Consulta Protocolo Homolagacao")    
    public String getUrlConsProtocoloHom() {
        return urlConsProtocoloHom;
    }

    public void setUrlConsProtocoloHom(String urlConsProtocoloHom) {
        this.urlConsProtocoloHom = urlConsProtocoloHom;
    }

    @Column(name = "URL_CONS_PROT_PROD", length = 500)
    @DinamycReportMethods(name = "URL Consulta Protocolo Producao")    
    public String getUrlConsProtocoloProd() {
        return urlConsProtocoloProd;
    }

    public void setUrlConsProtocoloProd(String urlConsProtocoloProd) {
        this.urlConsProtocoloProd = urlConsProtocoloProd;
    }

    /**
     * CascadeType.ALL with the Hibernate MERGE and SAVE_UPDATE cascades makes save, merge and
     * remove of this configuration reach every listed UnidadeFederativa. The join column is
     * ID_CONF_CON_MANIFEST_UF, not the primary-key column name ID_CONF_CON_MANIFESTO_CTE_UF, so
     * SQL against join table CONF_CON_MANIFESTO_CTE_UF_UF must use the shorter name.
     */
    @OneToMany(targetEntity = UnidadeFederativa.class, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @JoinTable(name = "CONF_CON_MANIFESTO_CTE_UF_UF", joinColumns = { @JoinColumn(name = "ID_CONF_CON_MANIFEST_UF") }, inverseJoinColumns = { @JoinColumn(name = "ID_UF") })
    @DinamycReportMethods(name = "Unidade Federativas")
    @ForeignKey(name = "FK_CONF_CON_MANIFESTO_CTE_UF_CC", inverseName = "FK_CONF_CON_MANIFESTO_CTE_UF_UF")
    public List<UnidadeFederativa> getUnidadesFederativas() {
        return unidadesFederativas;
    }

    public void setUnidadesFederativas(List<UnidadeFederativa> unidadesFederativas) {
        this.unidadesFederativas = unidadesFederativas;
    }

    /**
     * Optional many-to-one through ID_TIPO_EMISSAO_MANIFESTO_CTE with no cascade, so a referenced
     * TipoEmissaoManifestoCte must already be persisted when this entity is flushed, while null is
     * allowed.
     */
    @ManyToOne(targetEntity = TipoEmissaoManifestoCte.class)
    @JoinColumn(name = "ID_TIPO_EMISSAO_MANIFESTO_CTE")
    @DinamycReportMethods(name = "Tipo Emissao Manifesto Cte")
    @ForeignKey(name = "FK_CONF_CON_MAN_CTE_UF_TIP_MAN")
    public TipoEmissaoManifestoCte getTipoManifestoEmissaoCTe() {
        return tipoManifestoEmissaoCTe;
    }

    public void setTipoManifestoEmissaoCTe(TipoEmissaoManifestoCte tipoManifestoEmissaoCTe) {
        this.tipoManifestoEmissaoCTe = tipoManifestoEmissaoCTe;
    }

    /**
     * Event-reception URLs follow the same Hom/Prod pattern as the other pairs, stored in
     * URL_RECEPCAO_EVT_HOM and URL_RECEPCAO_EVT_PROD.
     */
    @Column(name = "URL_RECEPCAO_EVT_HOM", length = 500)
    @DinamycReportMethods(name = "URL Recepcao Eventos Homologação")    
    public String getUrlRecepcaoEventoHom() {
        return urlRecepcaoEventoHom;
    }

    public void setUrlRecepcaoEventoHom(String urlRecepcaoEventoHom) {
        this.urlRecepcaoEventoHom = urlRecepcaoEventoHom;
    }

    @Column(name = "URL_RECEPCAO_EVT_PROD", length = 500)
    @DinamycReportMethods(name = "URL Recepcao Eventos Produção")    
    public String getUrlRecepcaoEventoProd() {
        return urlRecepcaoEventoProd;
    }

    public void setUrlRecepcaoEventoProd(String urlRecepcaoEventoProd) {
        this.urlRecepcaoEventoProd = urlRecepcaoEventoProd;
    }

    /**
     * Compares identificador only, through the getters so a Hibernate proxy still yields its id;
     * two instances with null ids compare equal, so unsaved instances are not told apart.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConfConexaoManifestoCteUF)) {
            return false;
        }

        ConfConexaoManifestoCteUF castOther = (ConfConexaoManifestoCteUF) other;
        if (castOther == null) {
            return false;
        }

        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Agrees with equals: HashCodeBuilder starts at 17 and multiplies by 37, so id 12 gives 629 +
     * 12 = 641; since the value changes when the id is set, add instances to hash-based
     * collections only after assigning it.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
