/*
 * Maps a cost-centre allocation header in mov_centro_custo_colaborador. A header records the
 * company, the cost centre, the allocation period and a list of ItemMovCentroCustoColaborador rows
 * that point back to it through their movimentoCentroCusto property. Persisting, merging,
 * refreshing and deleting the header all carry through to those items under both the JPA and the
 * Hibernate cascade settings, and an item removed from the list is deleted as an orphan. A
 * timestamp version column guards the row against concurrent updates. The class does not override
 * equals or hashCode, so instances compare by object identity.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "mov_centro_custo_colaborador")
@QueryClassFinder(name = "Movimento Centro de Custo Colaborador")
@DinamycReportClass(name = "Movimento de Centro de Custo por colaborador")
public class MovimentoCentroCustoColaborador implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private CentroCusto centroCusto;
    /**
     * This side is the inverse of the items' movimentoCentroCusto property (mappedBy), so each
     * item's own reference writes the foreign key. Adding an item here without setting that
     * reference leaves the link unsaved.
     */
    private List<ItemMovCentroCustoColaborador> movsCentroCusto;
    private Date periodoAlocacao;

    public MovimentoCentroCustoColaborador() {
        // Starts with an empty list so that items can be added to a new header straight away.
        this.movsCentroCusto = new ArrayList<ItemMovCentroCustoColaborador>();
    }

    /**
     * Fills only centroCusto and periodoAlocacao; every other field keeps its Java default.
     */
    public MovimentoCentroCustoColaborador(CentroCusto centroCusto, Date periodoAlocacao) {
        this.centroCusto = centroCusto;
        this.periodoAlocacao = periodoAlocacao;
    }

    /**
     * Ids come from the GEN_MOV_CENTRO_CUSTO_COLABORADO sequence and stay null until the header is
     * persisted.
     */
    @Id
    @Column(name = "ID_MOV_CENTRO_CUSTO_COLAB", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOV_CENTRO_CUSTO_COLABORADO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day is dropped on save.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The provider sets this timestamp, advances it on every update and compares it on write. An
     * update made from a copy that holds an older value fails with an optimistic-lock exception,
     * so callers normally leave the value alone.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Lazy, so the Empresa is fetched on first access; that access needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOV_CENTRO_CUSTO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }


    /**
     * Also lazy, and mapped to id_centro_custo under the FK_MOV_CENTRO_CUSTO foreign key.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "centroCusto.nome", name = " Centro de Custo "),
            @QueryFieldFinder(field = "centroCusto.codigo", name = " Codigo Centro de Custo ")
    })
    @ForeignKey(name = "FK_MOV_CENTRO_CUSTO")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Items are fetched by a separate select when the list is first touched. Because orphans are
     * deleted, dropping an item from this list removes its row on flush. Change the existing list
     * rather than passing a new collection to the setter, since Hibernate tracks orphans on the
     * collection instance it loaded.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "movimentoCentroCusto", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
    @Cascade(value = {org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Item Movimento Centro de Custo")
    public List<ItemMovCentroCustoColaborador> getMovsCentroCusto() {
        return movsCentroCusto;
    }

    public void setMovsCentroCusto(List<ItemMovCentroCustoColaborador> movsCentroCusto) {
        this.movsCentroCusto = movsCentroCusto;
    }

    /**
     * Stored as a date only, like dataCadastro.
     */
    @Column(name = "periodo_alocacao")
    @DinamycReportMethods(name = " Periodo Alocaçao")
    @Temporal(value = TemporalType.DATE)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "periodoAlocacao", name = "Periodo de Alocação")
    })
    public Date getPeriodoAlocacao() {
        return periodoAlocacao;
    }

    public void setPeriodoAlocacao(Date periodoAlocacao) {
        this.periodoAlocacao = periodoAlocacao;
    }

}
