/*
 * JPA entity for table DEPARA_CFOP_DAPI. Each row holds a description, a line label, an operation
 * type and a list of Cfop entries, and belongs to one DeParaDAPI through the id_depara_dapi
 * column. The mapping annotations sit on the getters, so Hibernate uses property access and reads
 * and writes state through these getters and setters. Two instances are equal by identifier once
 * both have one; until then only the same object is equal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEPARA_CFOP_DAPI")
@QueryClassFinder(name = "DePara Cfop DAPI")
@DinamycReportClass(name = "DePara Cfop DAPI")
public class DeParaCfopDAPI implements Serializable {

    private Long identificador;
    private String descricao;
    private String linha;
    private Short tipoOperacao;
    /**
     * Starts as an empty list, so a new instance can be used without a null check until setCfop
     * replaces it.
     */
    private List<Cfop> cfop = new ArrayList<Cfop>();

    private DeParaDAPI deParaDAPI;

    public DeParaCfopDAPI() {
        // New instances start with operation type 0; a row loaded from the database overwrites
        // this through setTipoOperacao.
        this.tipoOperacao = 0;
    }

    /**
     * The value comes from sequence GEN_DEPARA_CFOP_DAPI when the row is persisted, so it is null
     * on an unsaved instance.
     */
    @Id
    @Column(name = "ID_DEPARA_CFOP_DAPI")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPARA_CFOP_DAPI")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "DESCRICAO", length = 255)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "LINHA", length = 255)
    @DinamycReportMethods(name = "Linha")
    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    @Column(name = "TIPO_OPERACAO")
    @DinamycReportMethods(name = "Tipo Operacao")
    public Short getTipoOperacao() {
        return tipoOperacao;
    }

    public void setTipoOperacao(Short tipoOperacao) {
        this.tipoOperacao = tipoOperacao;
    }

    /**
     * The Cfop links live in join table DEPARA_CFOP_DAPI_CFOP, one row per pair of
     * ID_DEPARA_CFOP_DAPI and ID_CFOP. FetchMode.SELECT loads the list with its own query instead
     * of a join.
     */
    @OneToMany
    @JoinTable(name = "DEPARA_CFOP_DAPI_CFOP",
            joinColumns = @JoinColumn(name = "ID_DEPARA_CFOP_DAPI"),
            inverseJoinColumns = @JoinColumn(name = "ID_CFOP"))
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Cfops")
    @ForeignKey(name = "FK_DEPARA_CFOP_DAPI_CFOP_depa", inverseName = "FK_DEPARA_CFOP_DAPI_CFOP_cf")
    public List<Cfop> getCfop() {
        return cfop;
    }

    public void setCfop(List<Cfop> cfop) {
        this.cfop = cfop;
    }

    @Override
    public String toString() {
        // Falls back to Object's class-name-and-hash form when descricao is null.
        return getDescricao() != null ? getDescricao().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof DeParaCfopDAPI) == false) {
            return false;
        }

        // Both identifiers must be non-null to compare by value; if either is null, Object.equals
        // applies, so two unsaved instances are equal only when they are the same object.
        if (this.getIdentificador() != null && ((DeParaCfopDAPI) other).getIdentificador() != null) {
            DeParaCfopDAPI castOther = (DeParaCfopDAPI) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Only the identifier feeds the hash, so the hash of an instance changes when persisting
        // assigns its id; this matters for instances already held in a hash-based set or map.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * This side owns the link: DeParaDAPI maps its list with mappedBy "deParaDAPI", so the
     * id_depara_dapi column is written from this property. Adding an instance to the parent's list
     * without setting it here leaves the column unset. The parent loads lazily on first access.
     */
    @ManyToOne(targetEntity = DeParaDAPI.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_depara_dapi")
    @DinamycReportMethods(name = "DePara DAPI")
    @ForeignKey(name = "FK_de_para_cfop_dapi_d_para")
    public DeParaDAPI getDeParaDAPI() {
        return deParaDAPI;
    }

    public void setDeParaDAPI(DeParaDAPI deParaDAPI) {
        this.deParaDAPI = deParaDAPI;
    }
}
