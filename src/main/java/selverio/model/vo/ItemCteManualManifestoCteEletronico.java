/*
 * Records one Cte entered by hand on a ManifestoCteEletronico: its 44-character key, an auxiliary
 * key, origin, destination and unloading state and city, goods value and cargo weight, stored in
 * ITEM_CTE_MANUAL_MAN_CTE. The unique constraint on CHAVE_CTE plus ID_MAN_CTE_ELETRONICO lets a
 * key appear only once per manifest, while the same key may sit on different manifests. The
 * manifest link and all six location links are lazy, so reading them outside an open session
 * raises a lazy-initialization error. Mapping annotations sit on the getters, so JPA works through
 * the accessors. Equality and hash use only the identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CTE_MANUAL_MAN_CTE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ITEM_CTE_MANUAL_MAN_CTE", columnNames = {
        "CHAVE_CTE", "ID_MAN_CTE_ELETRONICO" }) })
@DinamycReportClass(name = "Item CTe Manual Manifesto CTe")
public class ItemCteManualManifestoCteEletronico implements Serializable {

    private Long identificador;
    // Up to 44 characters in CHAVE_CTE, and half of the unique pair with the manifest, so setting
    // the same key twice on one manifest fails when the second item is inserted.
    private String chaveCte;
    // Up to 36 characters, kept apart from the main key and outside the unique constraint, so
    // duplicates are allowed.
    private String chaveCteAux;
    private ManifestoCteEletronico manifestoCteEletronico;
    // Each of the three places, origin, destination and unloading, is stored as two independent
    // links, one to a UnidadeFederativa and one to a Cidade.
    private UnidadeFederativa ufOrigem;
    private Cidade cidadeOrigem;
    private UnidadeFederativa ufDestino;
    private Cidade cidadeDestino;
    private UnidadeFederativa ufDescarregamento;
    private Cidade cidadeDescarregamento;
    // Both numbers start at 0.0 because their columns are declared not null, so a new item can be
    // saved before either setter is called.
    private Double valorMercadoria = 0.0;
    private Double pesoCarga = 0.0;

    @Id
    @Column(name = "ID_ITEM_CTE_MANUAL_MAN_CTE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CTE_MANUAL_MAN_CTE")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }

    // The length limit applies to the generated column; the setter itself accepts any string, and
    // longer text fails at the database.
    @Column(name = "CHAVE_CTE", length = 44)
    @DinamycReportMethods(name = "Chave CTe")
    public String getChaveCte() {
        return chaveCte;
    }

    public void setChaveCte(final String chaveCte) {
        this.chaveCte = chaveCte;
    }

    @Column(name = "CHAVE_CTE_AUX", length = 36)
    @DinamycReportMethods(name = "Chave CTe Auxiliar")
    public String getChaveCteAux() {
        return chaveCteAux;
    }

    public void setChaveCteAux(final String chaveCteAux) {
        this.chaveCteAux = chaveCteAux;
    }

    // The join column is nullable, so an item may exist without a manifest. The lazy proxy loads
    // the manifest on first access.
    @ManyToOne(targetEntity = ManifestoCteEletronico.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MAN_CTE_ELETRONICO")
    @DinamycReportMethods(name = "Manifesto CTe Eletronico")
    @ForeignKey(name = "FK_ITM_CTE_MANUAL_MAN_CTE_MF")
    public ManifestoCteEletronico getManifestoCteEletronico() {
        return manifestoCteEletronico;
    }

    public void setManifestoCteEletronico(final ManifestoCteEletronico manifestoCteEletronico) {
        this.manifestoCteEletronico = manifestoCteEletronico;
    }

    // All location links follow this pattern: a lazy many-to-one with a nullable join column and
    // its own named foreign key.
    @ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_ORIGEM")
    @DinamycReportMethods(name = "Unidade Federativa Origem")
    @ForeignKey(name = "FK_ITM_CTE_MANUAL_M_CTE_UFOR")
    public UnidadeFederativa getUfOrigem() {
        return ufOrigem;
    }

    public void setUfOrigem(final UnidadeFederativa ufOrigem) {
        this.ufOrigem = ufOrigem;
    }

    @ManyToOne(targetEntity = Cidade.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_ORIGEM")
    @DinamycReportMethods(name = "Cidade Origem")
    @ForeignKey(name = "FK_ITM_CTE_MANUAL_M_CTE_CO")
    public Cidade getCidadeOrigem() {
        return cidadeOrigem;
    }

    public void setCidadeOrigem(final Cidade cidadeOrigem) {
        this.cidadeOrigem = cidadeOrigem;
    }

    @ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_DESTINO")
    @DinamycReportMethods(name = "Unidade Federativa Destino")
    @ForeignKey(name = "FK_ITM_CTE_MANUAL_M_CTE_UFDE")
    public UnidadeFederativa getUfDestino() {
        return ufDestino;
    }

    public void setUfDestino(final UnidadeFederativa ufDestino) {
        this.ufDestino = ufDestino;
    }

    @ManyToOne(targetEntity = Cidade.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_DESTINO")
    @DinamycReportMethods(name = "Cidade Destino")
    @ForeignKey(name = "FK_ITM_CTE_MANUAL_M_CTE_CIDE")
    public Cidade getCidadeDestino() {
        return cidadeDestino;
    }

    public void setCidadeDestino(final Cidade cidadeDestino) {
        this.cidadeDestino = cidadeDestino;
    }

    @ManyToOne(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_DESCARREGAMENTO")
    @DinamycReportMethods(name = "UF Descarregamento")
    @ForeignKey(name = "FK_ITEM_CTE_MAN_MAN_CTE_UF_DESC")
    public UnidadeFederativa getUfDescarregamento() {
        return ufDescarregamento;
    }

    public void setUfDescarregamento(final UnidadeFederativa ufDescarregamento) {
        this.ufDescarregamento = ufDescarregamento;
    }

    @ManyToOne(targetEntity = Cidade.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_DESCARREGAMENTO")
    @DinamycReportMethods(name = "Cidade Descarregamento")
    @ForeignKey(name = "FK_ITEM_CTE_MAN_MAN_CTE_CID_DES")
    public Cidade getCidadeDescarregamento() {
        return cidadeDescarregamento;
    }

    public void setCidadeDescarregamento(final Cidade cidadeDescarregamento) {
        this.cidadeDescarregamento = cidadeDescarregamento;
    }

    // nullable = false makes VALOR_MERCADORIA NOT NULL, so setting null here makes the insert or
    // update fail.
    @Column(name = "VALOR_MERCADORIA", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Mercadoria")
    public Double getValorMercadoria() {
        return valorMercadoria;
    }

    public void setValorMercadoria(final Double valorMercadoria) {
        this.valorMercadoria = valorMercadoria;
    }

    // Also declared not null, so keep the 0.0 default or another number before saving.
    @Column(name = "PESO_CARGA", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Peso Carga")
    public Double getPesoCarga() {
        return pesoCarga;
    }

    public void setPesoCarga(final Double pesoCarga) {
        this.pesoCarga = pesoCarga;
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test also returns false for null.
        if (!(other instanceof ItemCteManualManifestoCteEletronico)) {
            return false;
        }
        final ItemCteManualManifestoCteEletronico castOther = (ItemCteManualManifestoCteEletronico) other;
        // Compares identifiers with no null guard, so two unsaved items are equal: new item A and
        // new item B both append null, which EqualsBuilder treats as equal. A HashSet of several
        // new items therefore keeps just one until they have identifiers.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the identifier alone, so every unsaved item shares the hash of
        // null.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
