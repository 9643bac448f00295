/*
 * Maps one row of item_integracao_cartao_ponto: a Colaborador's creditos, falta and extra totals
 * within an IntegracaoPtEletronico, plus the DiaHoraTrabalho rows that belong to it. Mapping
 * annotations on the getters make the provider use property access through these accessors. The
 * item drives the lifecycle of its day rows through cascading, while the rows themselves hold the
 * join column back to it. Equality and hashing rest on the generated identificador.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_integracao_cartao_ponto")
@QueryClassFinder(name = "Item Integracao Ponto Eletronico")
@DinamycReportClass(name = "Item Integracao Ponto Eletronico")
public class ItemIntegPtEletronico implements Serializable {

    private Long identificador;
    private IntegracaoPtEletronico integracao;
    private Colaborador colaborador;
    private Double creditos;
    private Double falta;
    private Double extra;
    /**
     * Starts as an empty list so a new item can take day rows before it is saved, and
     * getDiaHorarios returns a list rather than null on a fresh instance.
     */
    private List<DiaHoraTrabalho> diaHorarios = new ArrayList<DiaHoraTrabalho>();

    /**
     * Zeroes the three totals so a new item never carries null into extra, whose column is not
     * nullable, nor into creditos and falta.
     */
    public ItemIntegPtEletronico() {
        this.creditos = 0.0;
        this.falta = 0.0;
        this.extra = 0.0;
    }

    @Id
    @Column(name = "ID_ITEM_INTEGRACAO_PONTO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_INTEGRACAO_PONTO")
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

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = IntegracaoPtEletronico.class)
    @JoinColumn(name = "id_integracao_ponto")
    @DinamycReportMethods(name = "Integração Ponto Eletronico")
    @ForeignKey(name = "FK_INTEGRACAO_CARTAO_PONTO")
    public IntegracaoPtEletronico getIntegracao() {
        return integracao;
    }

    public void setIntegracao(IntegracaoPtEletronico integracao) {
        this.integracao = integracao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_ITEM_INTEGRACAO_CARTAO_COLAB")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @Column(name = "creditos", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Creditos")
    public Double getCreditos() {
        return creditos;
    }

    public void setCreditos(Double creditos) {
        this.creditos = creditos;
    }

    @Column(name = "falta", scale = 15, precision = 2)
    @DinamycReportMethods(name = "falta")
    public Double getFalta() {
        return falta;
    }

    public void setFalta(Double falta) {
        this.falta = falta;
    }

    @Column(name = "extra", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Extra")
    public Double getExtra() {
        return extra;
    }

    public void setExtra(Double extra) {
        this.extra = extra;
    }

    /**
     * DiaHoraTrabalho owns the relation through its itemInteg property, so a row added here is
     * only linked in the database when its itemInteg also points to this item. Every operation
     * cascades to the rows, and with orphan deletion a row removed from this list is deleted at
     * flush. The rows are fetched by a separate select on first access.
     */
    @OneToMany(mappedBy = "itemInteg", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Dia Horario Trabalho")
    public List<DiaHoraTrabalho> getDiaHorarios() {
        return diaHorarios;
    }

    /**
     * Replaces the list object itself rather than copying entries into the current one.
     */
    public void setDiaHorarios(List<DiaHoraTrabalho> diaHorarios) {
        this.diaHorarios = diaHorarios;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemIntegPtEletronico)) {
            return false;
        }
        ItemIntegPtEletronico castOther = (ItemIntegPtEletronico) other;
        // Equality depends on identificador alone. An unsaved item, whose id is still null, is
        // equal only to itself.
        if (this.getIdentificador() == null) {
            return this == other;
        }
        // Reached only with this id set: 4 against 4 is true, while 4 against an item with a null
        // id is false.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes identificador alone; every unsaved item shares the hash of a null id, which stays
        // consistent with equals since equal items always have equal ids.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
