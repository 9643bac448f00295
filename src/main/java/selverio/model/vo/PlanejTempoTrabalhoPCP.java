/*
 * Maps one PCP work-time plan for a period to the planej_tempo_trab_pcp table. The JPA annotations
 * sit on the getters, so Hibernate reads and writes state through the accessors rather than the
 * fields. A plan belongs to one Empresa and owns its daily entries, which are saved, loaded and
 * deleted along with it. It links to existing CelulaProdutiva rows through a join table. Identity
 * for equals and hashCode rests on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "planej_tempo_trab_pcp")
@QueryClassFinder(name = "Planejamento Tempo Trabalho PCP")
@DinamycReportClass(name = "Planejamento Tempo Trabalho PCP")
public class PlanejTempoTrabalhoPCP implements Serializable {

    private Long identificador;
    private Date periodo;
    private String descricao;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    private Empresa empresa;
    /**
     * Starts at zero rather than null because the total_horas column is declared non-null.
     */
    private Double totalHoras = 0D;
    /**
     * Starts empty so days can be added without a null check; the getter hands out this same
     * instance, and its contents are what Hibernate persists.
     */
    private List<DiaPlanejTempoTrabalhoPCP> diaPlanejTempoTrabalhoPCP = new ArrayList<DiaPlanejTempoTrabalhoPCP>();
    private List<CelulaProdutiva> celulasProdutivas = new ArrayList<CelulaProdutiva>();
    
    @Id
    @Column(name = "ID_planej_tempo_trab_pcp", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_planej_tempo_trab_pcp", name = "sequence")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Id. Planejamento Tempo Trabalho PCP")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @Column(name = "periodo")
    @Temporal(TemporalType.DATE)    
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Período", field = "periodo"))
    @DinamycReportMethods(name = "Periodo")
    public Date getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Date periodo) {
        this.periodo = periodo;
    }
    
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Descrição", field = "descricao"))
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 60)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * As the version property, Hibernate stamps this on each insert and update and checks it in
     * the update's where clause. A copy read before another change therefore fails with an
     * optimistic-lock error instead of overwriting that change.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    /**
     * TemporalType.DATE stores only the day, dropping any time of day held in the Date.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PLANEJ_TEMPO_TRAB_PCP_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "total_horas", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Total Horas")
    public Double getTotalHoras() {
        return totalHoras;
    }

    public void setTotalHoras(Double totalHoras) {
        this.totalHoras = totalHoras;
    }

    /**
     * The foreign key lives on DiaPlanejTempoTrabalhoPCP (mappedBy), so each day's
     * planejTempoTrabalhoPCP must point at this plan or the link is not written. With ALL plus
     * DELETE_ORPHAN, a day removed from the list is deleted. The days load eagerly by a separate
     * select, not a join.
     */
    @OneToMany(mappedBy = "planejTempoTrabalhoPCP", fetch = FetchType.EAGER)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Dia")
    @Fetch(FetchMode.SELECT)
    public List<DiaPlanejTempoTrabalhoPCP> getDiaPlanejTempoTrabalhoPCP() {
        return diaPlanejTempoTrabalhoPCP;
    }

    /**
     * On a loaded plan, swapping in a new list instead of clearing and refilling the managed one
     * makes Hibernate reject the flush, because the orphan-tracked collection is no longer
     * referenced.
     */
    public void setDiaPlanejTempoTrabalhoPCP(List<DiaPlanejTempoTrabalhoPCP> diaPlanejTempoTrabalhoPCP) {
        this.diaPlanejTempoTrabalhoPCP = diaPlanejTempoTrabalhoPCP;
    }

    /**
     * No cascade is declared, so cells must already be persistent; saving the plan only writes the
     * join-table rows.
     */
    @OneToMany
    @JoinTable(
            name = "planej_tempo_trab_cel_prod",
            joinColumns = @JoinColumn(name = "id_planej_tempo_trab"),
            inverseJoinColumns = @JoinColumn(name = "id_celula_produtiva")
    )
    @DinamycReportMethods(name = "Celulas Produtivas")
    @ForeignKey(name = "FK_PLANEJ_TEMPO_TRAB_CEL_PROD_P",
    inverseName = "FK_PLANEJ_TEMPO_TRAB_CEL_PROD_C")
    public List<CelulaProdutiva> getCelulasProdutivas() {
        return celulasProdutivas;
    }

    public void setCelulasProdutivas(List<CelulaProdutiva> celulasProdutivas) {
        this.celulasProdutivas = celulasProdutivas;
    }    
    
    /**
     * Plans compare by identifier only, so two unsaved plans whose ids are both null are equal,
     * since EqualsBuilder treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PlanejTempoTrabalhoPCP)) {
            return false;
        }
        PlanejTempoTrabalhoPCP castOther = (PlanejTempoTrabalhoPCP) other;
        if (castOther == null) {
            return false;
        }
        return new EqualsBuilder()
                .append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    /**
     * With HashCodeBuilder's defaults 17 and 37, a null id gives 17*37 = 629 and id 5 gives 629+5
     * = 634, so the hash changes once the sequence assigns an id.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.getIdentificador())
                .toHashCode();
    }
}
