/*
 * Records one timed work entry in closing a service-order item: start and end timestamps, notes,
 * execution time, the person who did the work and the FechamentoItemOS it belongs to. Mapping
 * annotations sit on the getters, so Hibernate persists through each getter and setter pair.
 * Equality and hashing rest on the generated id only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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

@Entity
@Table(name="ITEM_FECHAMENTO_OS")
@QueryClassFinder(name = "Item Fechamento O.S.")
@DinamycReportClass(name = "Item Fechamento O.S.")
public class ItemFechamentoOS implements Serializable {

	private Long identificador;
	private Timestamp dataInicial;
	private Timestamp dataFinal;
	/**
	 * The capitalized field name does not affect the mapping, since Hibernate goes through
	 * getObservacao and setObservacao. The query finder names the property observacao to match the
	 * getter.
	 */
	private String Observacao;
	/**
	 * Starts at 0 because TEMPO_EXECUCAO is not null. Nothing here derives it from the two
	 * timestamps, so callers set it apart from them.
	 */
	private Double tempoExecucao = 0d;
	private Pessoa executante;
	private FechamentoItemOS fechItemOrdemServico;

	public ItemFechamentoOS() {
	}

	@Id
	@Column(name = "ID_ITEM_FECHAMENTO_OS", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FECHAMENTO_OS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Item Fechamento O.S.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both date columns are not null and have no default, so each must be set before the entry is
	 * saved.
	 */
	@Column(name="DATA_INICIAL", nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Timestamp getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Timestamp dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name="DATA_FINAL", nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Timestamp getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Timestamp dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name="OBSERVACAO", length = 300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacoes") })
	@DinamycReportMethods(name = "Observacoes")
	public String getObservacao() {
		return Observacao;
	}

	public void setObservacao(String Observacao) {
		this.Observacao = Observacao;
	}

	@Column(name="TEMPO_EXECUCAO", scale = 15, precision = 2, nullable=false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tempoExecucao", name = "Tempo Execucao") })
	@DinamycReportMethods(name = "Tempo Execucao")
	public Double getTempoExecucao() {
		return tempoExecucao;
	}

	public void setTempoExecucao(Double tempoExecucao) {
		this.tempoExecucao = tempoExecucao;
	}
	/**
	 * Compares ids only, so two unsaved entries, both with null ids, count as equal, and a hash
	 * set holding new entries keeps just one of them.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemFechamentoOS)) return false;
		ItemFechamentoOS castOther = (ItemFechamentoOS) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * The foreign key lives in this table. Because the link is lazy, the FechamentoItemOS may be a
	 * proxy that needs an open session on first access.
	 */
	@JoinColumn(name = "ID_fech_ITEM_ORDEM_SERVICO")
	@OneToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Fechamento Item O.S.")
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FECHAMENTO_OS_FECHA")
	public FechamentoItemOS getFechItemOrdemServico() {
		return fechItemOrdemServico;
	}

	public void setFechItemOrdemServico(FechamentoItemOS fechItemOrdemServico) {
		this.fechItemOrdemServico = fechItemOrdemServico;
	}
	
	/**
	 * No fetch type is given, so under the JPA default for ManyToOne the executor is loaded
	 * eagerly with the entry.
	 */
	@ManyToOne
	@JoinColumn(name = "id_executante") 
	@org.hibernate.annotations.ForeignKey(name = "FK_ITEM_FECHAMENTO_OS_EXECUTANT")
	public Pessoa getExecutante() {
		return executante;
	}

	public void setExecutante(Pessoa executante) {
		this.executante = executante;
	}
	
}
