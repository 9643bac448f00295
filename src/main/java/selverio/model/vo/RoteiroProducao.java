/*
 * Maps a production route (roteiro_producao) that belongs to an Empresa, together with its ordered
 * FaseProdutiva steps, its RoteiroProducaoGrCor links to GradeCor and its GrupoProdutos. The two
 * mappedBy collections are the inverse side: the foreign key lives on each child's roteiroProducao
 * property, so a child added to a list must also point back to this route for its row to be
 * linked. Saving or deleting a route cascades to those children, and a child removed from either
 * list is deleted. The @Version timestamp gives optimistic locking when updates run at the same
 * time.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "roteiro_producao")
@QueryClassFinder(name = "Roteiro Produção")
@DinamycReportClass(name = "Roteiro Producao")
public class RoteiroProducao implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String descricao;
    private Empresa empresa;
    private List<FaseProdutiva> fasesProdutivas;
    private List<RoteiroProducaoGrCor> roteiroProducaoGrCor = new ArrayList<RoteiroProducaoGrCor>();
    private Short ativo;
    private Short dividirTempoNrGrades;
    private List<GrupoProdutos> grupoProdutos;

    /**
     * A new route starts with ativo at 1, dividirTempoNrGrades at 0 and empty fase and group
     * lists. roteiroProducaoGrCor is already set where it is declared, so no list starts out null.
     */
    public RoteiroProducao() {
        fasesProdutivas = new ArrayList<FaseProdutiva>();
        ativo = 1;
        dividirTempoNrGrades = 0;
        grupoProdutos = new ArrayList<GrupoProdutos>();
    }

    @Id
    @Column(name = "ID_roteiro_producao", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_roteiro_producao")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Id. Roteiro Producao")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The provider manages this value: it sets it on insert, then checks and advances it on each
     * update. An update whose value no longer matches the stored row fails with an optimistic
     * locking error instead of overwriting it, and setting the value by hand changes the version
     * the update is checked against.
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

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_ROTEIRO_PRODUCAO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * The fases are loaded by a separate SELECT on first access and come back sorted by
     * FaseProdutiva.numeroOrdem when read from the database. Elements added in memory keep their
     * insertion order until the route is reloaded. Because of DELETE_ORPHAN, a fase removed from
     * this list is deleted from the database.
     */
    @OneToMany(mappedBy = "roteiroProducao", cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Fases Produtivas")
    @OrderBy(value = "numeroOrdem")
    @Fetch(value = FetchMode.SELECT)
    public List<FaseProdutiva> getFasesProdutivas() {
        return fasesProdutivas;
    }

    public void setFasesProdutivas(List<FaseProdutiva> fasesProdutivas) {
        this.fasesProdutivas = fasesProdutivas;
    }

    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "descricao", name = "Descrição")
    })
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 300)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {

        // With id 12 and descricao "Corte" this returns "12 - Corte". Before the first save only
        // descricao is returned, and that may itself be null.
        return getIdentificador() != null ? getIdentificador().toString() + " - " + descricao : descricao;
    }

    @Override
    public boolean equals(Object other) {
        // Unlike the other entities here, there is no identity fallback. Two unsaved routes both
        // have a null id, and EqualsBuilder treats two nulls as equal, so they compare equal.
        if (!(other instanceof RoteiroProducao)) {
            return false;
        }
        RoteiroProducao castOther = (RoteiroProducao) other;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash depends only on the id, which matches equals.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Column(name = "ativo")
    @DinamycReportMethods(name = "Ativo")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "ativo", name = "Ativo")
    })
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    /**
     * No fetch mode is given, so the JPA default for one-to-many applies, which is lazy. Each
     * RoteiroProducaoGrCor must have setRoteiroProducao called with this route, because that
     * property, not this list, writes id_roteiro_producao.
     */
    @OneToMany(mappedBy = "roteiroProducao", cascade = {javax.persistence.CascadeType.ALL})
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Grade(s) Cor(es)")
    public List<RoteiroProducaoGrCor> getRoteiroProducaoGrCor() {
        return roteiroProducaoGrCor;
    }

    public void setRoteiroProducaoGrCor(List<RoteiroProducaoGrCor> roteiroProducaoGrCor) {
        this.roteiroProducaoGrCor = roteiroProducaoGrCor;
    }

    @Column(name = "dividir_tempo_nr_grades")
    @DinamycReportMethods(name = "Dividir tempo por nr Grades")
    public Short getDividirTempoNrGrades() {
        return dividirTempoNrGrades;
    }

    public void setDividirTempoNrGrades(Short dividirTempoNrGrades) {
        this.dividirTempoNrGrades = dividirTempoNrGrades;
    }

    /**
     * This association is unidirectional and has no cascade, so each GrupoProdutos must already be
     * persisted. This side alone inserts and deletes the rows of the join table
     * roteiro_prod_gr_prod when the list changes.
     */
    @OneToMany
    @JoinTable(name = "roteiro_prod_gr_prod", joinColumns = {
        @JoinColumn(name = "id_roteiro_producao")}, inverseJoinColumns = {
        @JoinColumn(name = "id_grupo_produtos")})
    @DinamycReportMethods(name = "Grupo Produtos")
    @ForeignKey(name = "FK_rot_prod_gr_prod_r_pr", inverseName = "FK_rot_prod_gr_prod_gr_pr")
    public List<GrupoProdutos> getGrupoProdutos() {
        return grupoProdutos;
    }

    public void setGrupoProdutos(List<GrupoProdutos> grupoProdutos) {
        this.grupoProdutos = grupoProdutos;
    }
}
