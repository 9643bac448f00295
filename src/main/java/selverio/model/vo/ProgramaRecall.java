/*
 * Maps one row of programa_recall through JPA, tying a Veiculo, an OrdemServicoInspecao and an
 * Empresa to a recall date, a registration date, notes and a list of EscopoProgramaRecall entries.
 * Because @Id sits on a getter, the provider reads and writes each column through these getters
 * and setters, so logic added to them runs on load and flush. The entries are owned through
 * cascade and orphan removal, the three links load lazily, and equality and hashing use only the
 * identifier.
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

@Entity
@Table(name = "programa_recall")
@QueryClassFinder(name = "Programa de Recall")
@DinamycReportClass(name = "Programa de Recall")
public class ProgramaRecall implements Serializable {

	private Long identificador;
	private Date dataRecall;
	private Veiculo veiculo;
	private OrdemServicoInspecao ordemInspecao;
	private String observacao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Starts as an empty list so entries can be added without a null check; on a managed instance
	 * change this list in place rather than passing a new one to the setter, since Hibernate's
	 * delete-orphan tracking follows the collection it supplied.
	 */
	private List<EscopoProgramaRecall> escoposRecall = new ArrayList<EscopoProgramaRecall>();

	/**
	 * The key comes from the GEN_PROGRAMA_RECALL sequence, so it stays null until the record is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_PROGRAMA_RECALL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROGRAMA_RECALL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_recall")
	@DinamycReportMethods(name = "data do recall")
	public Date getDataRecall() {
		return dataRecall;
	}

	public void setDataRecall(Date dataRecall) {
		this.dataRecall = dataRecall;
	}

	/**
	 * Lazy fetch means this getter may return an uninitialized proxy, and reading its fields after
	 * the Hibernate session closes fails; the inspection order and company links below behave the
	 * same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Veiculo.class)
	@JoinColumn(name = "id_veiculo")
	@DinamycReportMethods(name = "Veiculo")
	@org.hibernate.annotations.ForeignKey(name = "FK_PROG_RECALL_VEIC")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_servico_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@org.hibernate.annotations.ForeignKey(name = "FK_PROG_RECALL_OS_I")
	public OrdemServicoInspecao getOrdemInspecao() {
		return ordemInspecao;
	}

	public void setOrdemInspecao(OrdemServicoInspecao ordemInspecao) {
		this.ordemInspecao = ordemInspecao;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * As the version column this timestamp is set by the provider on each update and checked on
	 * the next, so an update made from a stale copy is rejected.
	 */
	@Version
	@DinamycReportMethods(name = "data_atualizacao")
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_PROG_RECALL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "observacao", length = 5000)
	@DinamycReportMethods(name = "Observações")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Compares identifiers only, so two objects loaded separately for the same row are equal even
	 * when other fields differ.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ProgramaRecall))
			return false;
		ProgramaRecall castOther = (ProgramaRecall) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The child holds the foreign key (mappedBy programaRecall), so an entry added here is linked
	 * only if its programaRecall points back to this record; saving or deleting the recall
	 * cascades to the entries, and an entry removed from the list is deleted.
	 */
	@OneToMany(mappedBy = "programaRecall", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Escopo Programa Recall")
	public List<EscopoProgramaRecall> getEscoposRecall() {
		return escoposRecall;
	}

	public void setEscoposRecall(List<EscopoProgramaRecall> escoposRecall) {
		this.escoposRecall = escoposRecall;
	}

}
