/*
 * Maps one schedule entry of the CRONOGRAMA_ORDEM_SERVICO table. The entry ties a company, a
 * generation run, at most one service order, equipment, an executing sector, a cost center and a
 * service type to a scheduled timestamp and two short-coded values. The mapping annotations sit on
 * the getters, so JPA uses property access and reads and writes state through these getters and
 * setters rather than the fields. The entry owns a list of CronogramaPlanoManutencaoAtivo links.
 * Those links hold the foreign key, and saves and deletes cascade from this entity to them.
 * Equality and hashing rest only on the generated identifier.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

/**
 * The unique constraint on ID_ORDEM_SERVICO matches the one-to-one mapping of getOrdemServico, so
 * a service order can belong to at most one schedule row.
 */
@Entity
@Table(name = "CRONOGRAMA_ORDEM_SERVICO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CRONOGRAMA_ORDEM_SERVICO", columnNames = { "ID_ORDEM_SERVICO" }) })
@QueryClassFinder(name = "Cronograma Ordem Servico")
@DinamycReportClass(name = "Cronograma Ordem Servico")
public class CronogramaOrdemServico implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private OrdemServico ordemServico;
    private GeracaoOrdemServicoPlanoManutencao geracaoOrdemServico;
    private Timestamp dataProgramada;
    // A new instance starts at 0, so it persists 0 here unless a caller sets another value.
    private Short simulado = (short) 0;
    private Equipamento equipamento;
    private SetorExecutante setorExecutante;
    private CentroCusto centroCusto;
    private TipoServico tipoServico;
    private Short status;
    // The list starts out empty so children can be added before the first save. When the entity is
    // loaded, Hibernate replaces it through setPlanoManutencao.
    private List<CronogramaPlanoManutencaoAtivo> planoManutencao = new ArrayList<CronogramaPlanoManutencaoAtivo>();

    public CronogramaOrdemServico() {
	// New instances start with status 0. For loaded rows the setter overwrites this with the
	// stored value.
	this.status = (short) 0;
    }

    // The identifier stays null until the GEN_CRONOGRAMA_ORDEM_SERVICO sequence assigns it on
    // persist, and equals, hashCode and toString all change behaviour at that moment.
    @Id
    @Column(name = "ID_CRONOGRAMA_ORDEM_SERVICO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CRONOGRAMA_ORDEM_SERVICO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    // TemporalType.DATE keeps only the calendar date, so any time of day set on dataCadastro is
    // not stored.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    // This is loaded lazily, so the getter can return a proxy whose fields are fetched on first
    // access, and that access needs an open session.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_empresa")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoOrdemServicoPlanoManutencao.class)
    @JoinColumn(name = "ID_GERACAO_ORDEM_SERVICO")
    @DinamycReportMethods(name = "Geracao Ordem Servico Plano Manutencao")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_ger_os_plan")
    public GeracaoOrdemServicoPlanoManutencao getGeracaoOrdemServico() {
	return geracaoOrdemServico;
    }

    public void setGeracaoOrdemServico(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServico) {
	this.geracaoOrdemServico = geracaoOrdemServico;
    }

    // This side owns the ID_ORDEM_SERVICO column. Setting ordemServico is what links the rows, and
    // the class-level constraint rejects a second schedule for the same order.
    @OneToOne(fetch = FetchType.LAZY, targetEntity = OrdemServico.class)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    @DinamycReportMethods(name = "Ordem Servico")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_os")
    public OrdemServico getOrdemServico() {
	return ordemServico;
    }

    public void setOrdemServico(OrdemServico ordemServico) {
	this.ordemServico = ordemServico;
    }

    // @Version makes Hibernate manage this timestamp for optimistic locking: it is compared on
    // update and refreshed after each one, so an update from a stale copy fails. Callers should
    // leave the setter to Hibernate.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return this.dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    // No @Temporal is needed because java.sql.Timestamp already carries date and time.
    @Column(name = "DATA_PROGRAMADA")
    @QueryFieldsFinder(fields = @QueryFieldFinder(field = "dataProgramada", name = "Data Programada"))
    @DinamycReportMethods(name = "Data Programada")
    public Timestamp getDataProgramada() {
	return dataProgramada;
    }

    public void setDataProgramada(Timestamp dataProgramada) {
	this.dataProgramada = dataProgramada;
    }

    @Column(name = "SIMULADO")
    @DinamycReportMethods(name = "Simulado")
    public Short getSimulado() {
	return simulado;
    }

    public void setSimulado(Short simulado) {
	this.simulado = simulado;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Equipamento.class)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    @DinamycReportMethods(name = "Equipamento")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_equipamento")
    public Equipamento getEquipamento() {
	return equipamento;
    }

    public void setEquipamento(Equipamento equipamento) {
	this.equipamento = equipamento;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = SetorExecutante.class)
    @JoinColumn(name = "ID_SETOR_EXECUTANTE")
    @DinamycReportMethods(name = "Setor Executante")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_setor_exec")
    public SetorExecutante getSetorExecutante() {
	return setorExecutante;
    }

    public void setSetorExecutante(SetorExecutante setorExecutante) {
	this.setorExecutante = setorExecutante;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro de Custo")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_cen_custo")
    public CentroCusto getCentroCusto() {
	return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoServico.class)
    @JoinColumn(name = "ID_TIPO_SERVICO")
    @DinamycReportMethods(name = "Tipo de Servico")
    @org.hibernate.annotations.ForeignKey(name = "FK_cronograma_os_tp_servico")
    public TipoServico getTipoServico() {
	return tipoServico;
    }

    public void setTipoServico(TipoServico tipoServico) {
	this.tipoServico = tipoServico;
    }

    @Column(name = "STATUS")
    @DinamycReportMethods(name = "Status")
    public Short getStatus() {
	return status;
    }

    public void setStatus(Short Status) {
	this.status = Status;
    }

    // mappedBy means each child's getCronograma owns the foreign key. Adding a child here without
    // also calling its setCronograma leaves ID_CRONOGRAMA unset. With cascade ALL, children are
    // saved and deleted along with the parent. With DELETE_ORPHAN, a child removed from this list
    // is deleted.
    @OneToMany(mappedBy = "cronograma", fetch = FetchType.LAZY)
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Plano Manutencao")
    public List<CronogramaPlanoManutencaoAtivo> getPlanoManutencao() {
	return planoManutencao;
    }

    // On a loaded instance, add to or remove from the list returned by getPlanoManutencao instead
    // of passing a new list. Hibernate tracks orphan removal through the collection it installed.
    public void setPlanoManutencao(List<CronogramaPlanoManutencaoAtivo> planoManutencao) {
	this.planoManutencao = planoManutencao;
    }

    public String toString() {
	// Prints the identifier once assigned, e.g. "42". Before that it falls back to Object's
	// class-and-hash text.
	return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    public boolean equals(Object other) {
	// The instanceof test also accepts Hibernate proxy subclasses, and the getters, not fields,
	// are read so a proxy's id is used.
	if (!(other instanceof CronogramaOrdemServico))
	    return false;
	CronogramaOrdemServico castOther = (CronogramaOrdemServico) other;
	// If either side is unsaved, equality falls back to object identity. Two new instances differ,
	// but two loaded copies with id 5 compare equal.
	if (this.getIdentificador() == null || castOther.getIdentificador() == null)
	    return super.equals(other);
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	// An unsaved instance hashes from a null id, and the hash changes once the id is assigned. An
	// entry placed in a hash set before saving has to be re-added afterwards to be found.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
