/*
 * Maps table CONF_CONEXAO_GNRE_UF to an object holding a server string, three Hom/Prod URL pairs
 * and a list of UnidadeFederativa kept in a join table. Annotations sit on the getters, so JPA
 * works through the getter/setter pairs, and the id getter also carries a QueryFieldFinder entry
 * naming identificador as Identificador. Equality and hashing rest on identificador alone.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONF_CONEXAO_GNRE_UF")
@QueryClassFinder(name = "Conf. Conexao GNRE UF")
@DinamycReportClass(name = "Conf. Conexao GNRE UF")
public class ConfConexaoGnreUF implements Serializable {

    /**
     * Primary key with no generator annotation, so it must be assigned before the entity is
     * persisted.
     */
    private Long identificador;
    private String servidor;
    private String urlRecepcaoHom;
    private String urlRecepcaoProd;
    private String urlRetRecepcaoHom;
    private String urlRetRecepcaoProd;
    private String urlConfigUFHom;
    private String urlConfigUFProd;
    /**
     * Starts empty so a new instance never returns a null list unless setUnidadesFederativas is
     * handed null.
     */
    private List<UnidadeFederativa> unidadesFederativas = new ArrayList<UnidadeFederativa>();

    /**
     * No-argument constructor that JPA uses to instantiate rows when loading.
     */
    public ConfConexaoGnreUF() {
    }

    @Id
    @Column(name = "ID_CONF_CONEXAO_GNRE_UF")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Conf. Conexao Gnre UF")    
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Unlike the CTe mapping, no column in this class sets nullable = false, so the server or any
     * URL may be stored as null; each is limited to 500 characters.
     */
    @Column(name = "SERVIDOR", length = 500)
    @DinamycReportMethods(name = "Servidor")    
    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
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

    /**
     * CascadeType.ALL plus the Hibernate MERGE and SAVE_UPDATE cascades mean saving or merging
     * this configuration also saves or merges each listed UnidadeFederativa, and removing the
     * configuration removes them too. Join table CONF_CONEXAO_GNRE_UF_UF links
     * ID_CONF_CONEXAO_GNRE_UF to ID_UF, one configuration per UF.
     */
    @OneToMany(targetEntity = UnidadeFederativa.class, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @JoinTable(name = "CONF_CONEXAO_GNRE_UF_UF", joinColumns = { @JoinColumn(name = "ID_CONF_CONEXAO_GNRE_UF") }, inverseJoinColumns = { @JoinColumn(name = "ID_UF") })
    @DinamycReportMethods(name = "Unidade Federativas")
    @ForeignKey(name = "FK_CONF_CON_GNRE_UF_UF_conf_con", inverseName = "FK_CONF_CON_GNRE_UF_UF_uf")
    public List<UnidadeFederativa> getUnidadesFederativas() {
        return unidadesFederativas;
    }

    public void setUnidadesFederativas(List<UnidadeFederativa> unidadesFederativas) {
        this.unidadesFederativas = unidadesFederativas;
    }

    /**
     * Matches on identificador only, read through getters so Hibernate proxies still supply their
     * id; two instances with null ids compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConfConexaoGnreUF)) {
            return false;
        }
        ConfConexaoGnreUF castOther = (ConfConexaoGnreUF) other;
        if (castOther == null) {
            return false;
        }

        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Consistent with equals: with HashCodeBuilder's 17 and 37, id 1 hashes to 17 * 37 + 1 = 630
     * and a null id to 629.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Declared after equals and hashCode, these two getters are mapped just like the others, since
     * property access does not depend on member order.
     */
    @Column(name = "URL_CONFIG_UF_HOM", length = 500)
    @DinamycReportMethods(name = "URL Config. UF Homologacao")    
    public String getUrlConfigUFHom() {
        return urlConfigUFHom;
    }

    public void setUrlConfigUFHom(String urlConfigUFHom) {
        this.urlConfigUFHom = urlConfigUFHom;
    }

    @Column(name = "URL_CONFIG_UF_PROD", length = 500)
    @DinamycReportMethods(name = "URL Config. UF Producao")    
    public String getUrlConfigUFProd() {
        return urlConfigUFProd;
    }

    public void setUrlConfigUFProd(String urlConfigUFProd) {
        this.urlConfigUFProd = urlConfigUFProd;
    }
}
