/*
 * Maps one row of ROTA_LEITURA_ATIVOS_ITEM, which links a single Equipamento to its parent
 * RotaLeituraAtivos and adds a free-text description of up to 500 characters. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than the fields. The id comes from the GEN_ROTA_LEITURA_ATIVOS_ITEM sequence on
 * first persist, and until then equality falls back to object identity. The QueryFieldFinder and
 * DinamycReport annotations expose the id and properties to the query and report tooling under
 * display labels.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_LEITURA_ATIVOS_ITEM")
@QueryClassFinder(name = "Rota Leitura Ativos Item")
@DinamycReportClass(name = "Rota Leitura Ativos Item")
public class RotaLeituraAtivosItem implements Serializable {

    private Long identificador;
    private Equipamento ativo;
    private String descricaoItem;
    private RotaLeituraAtivos rotaLeituraAtivos;

    /**
     * This is null until the entity is persisted and the sequence value is assigned, and equals
     * below relies on that to choose between comparing ids and comparing identity.
     */
    @Id
    @Column(name = "ID_ROTA_LEITURA_ATIVOS_ITEM", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ROTA_LEITURA_ATIVOS_ITEM")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The Equipamento row is lazy, so it is fetched only when its state is first touched, and that
     * needs an open session.
     */
    @OneToOne(fetch = FetchType.LAZY, targetEntity = Equipamento.class)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    @DinamycReportMethods(name = "Ativo")
    @ForeignKey(name = "FK_ROTA_LEIT_ATIVOS_ITEM_EQUIP")
    public Equipamento getAtivo() {
        return ativo;
    }

    public void setAtivo(Equipamento ativo) {
        this.ativo = ativo;
    }

    @Column(name = "DESCRICAO_ITEM", length = 500)
    @DinamycReportMethods(name = "Descricao item")
    public String getDescricaoItem() {
        return descricaoItem;
    }

    public void setDescricaoItem(String descricaoItem) {
        this.descricaoItem = descricaoItem;
    }

    /**
     * Mapped many-to-one and lazy, so the foreign key column ID_ROTA_LEITURA_ATIVOS is owned
     * by this side.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = RotaLeituraAtivos.class)
    @JoinColumn(name = "ID_ROTA_LEITURA_ATIVOS")
    @DinamycReportMethods(name = "Rota Leitura Ativos")
    @ForeignKey(name = "FK_ROTA_LEIT_ATIVOS_ITEM_RO_EQU")
    public RotaLeituraAtivos getRotaLeituraAtivos() {
        return rotaLeituraAtivos;
    }

    public void setRotaLeituraAtivos(RotaLeituraAtivos rotaLeituraAtivos) {
        this.rotaLeituraAtivos = rotaLeituraAtivos;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RotaLeituraAtivosItem)) {
            return false;
        }
        RotaLeituraAtivosItem castOther = (RotaLeituraAtivosItem) other;
        // When both ids are set, the items are compared by id, so two instances loaded separately
        // for the same row are equal. When either side is unsaved, Object identity decides, so an
        // unsaved item equals only itself.
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {

            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * The hash is built only from the id. A null id gives HashCodeBuilder's fixed seed, so all
     * unsaved items share one hash value.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
