/*
 * Maps one row of ADICIONAIS_CONTRATO_LOCACAO, which holds a kilometre range (start, end, total)
 * and a time period for a ContratoLocacao, a Pessoa and a Veiculo. @Id sits on a getter, so the
 * persistence provider reads and writes state through the getter/setter pairs. Mapping annotations
 * therefore belong on the getters, and the setters must stay plain field assignments.
 * DATA_ATUALIZACAO is the optimistic-lock version column, and equals and hashCode rest on
 * identificador alone.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="ADICIONAIS_CONTRATO_LOCACAO")
@QueryClassFinder(name = "Adicionais Contrato Locacao")
@DinamycReportClass(name="Adicionais Contrato Locacao")
public class AdicionaisContratoLocacao implements Serializable{

	/**
	 * Filled from the GEN_LANC_KM_CONTRATO sequence when the row is first persisted, and null
	 * before that.
	 */
	private Long identificador;
	/**
	 * The three kilometre fields start at 0.0, so a new instance already meets the NOT NULL rule
	 * on KM_INICIAL, KM_FINAL and TOTAL_KM; passing null to one of their setters removes that
	 * guarantee.
	 */
	private Double kmInicial = 0.0;
	private Double kmFinal = 0.0;
	/**
	 * Stored as given, because nothing in this class derives it from kmInicial and kmFinal; the
	 * caller keeps them consistent, for example 1200.0 and 1350.5 with a total of 150.5.
	 */
	private Double totalKM = 0.0;
	private Timestamp dataInicial;
	private Timestamp dataFinal;
	private String observacao;
	private Timestamp dataAtualizacao;
	private ContratoLocacao contratoLocacao;
	private Pessoa pessoa;
	private Veiculo veiculo;
	
	@Id
	@Column(name="ID_ADICIONAIS_CONTRATO_LOCACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANC_KM_CONTRATO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="KM_INICIAL", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Km Inicial")
	public Double getKmInicial() {
		return kmInicial;
	}
	public void setKmInicial(Double kmInicial) {
		this.kmInicial = kmInicial;
	}
	
	@Column(name="KM_FINAL", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Km Final")
	public Double getKmFinal() {
		return kmFinal;
	}
	public void setKmFinal(Double KmFinal) {
		this.kmFinal = KmFinal;
	}
	
	@Column(name="TOTAL_KM", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Total Kilometros")
	public Double getTotalKM() {
		return totalKM;
	}
	public void setTotalKM(Double totalKM) {
		this.totalKM = totalKM;
	}
	
	@Column(name="DATA_INICIO_PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Timestamp getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Timestamp dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name="DATA_FIM_PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Timestamp getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Timestamp dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@Column(name="OBSERVACAO", length=500)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * LAZY means the contract's state is loaded on first access, which needs an open persistence
	 * session. The field strings below are dotted property paths into ContratoLocacao written as
	 * plain text, so renaming identificador or numeroContrato there is not caught by the compiler.
	 */
	@ManyToOne(targetEntity = ContratoLocacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contratoLocacao.identificador", name = "Id Contrato"),
								  @QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Número Contrato")})
	@DinamycReportMethods(name = "Contrato de Locacao")
	@ForeignKey(name = "FK_AD_CONT_LOCACAO_CONT_LOCA")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}
	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}
	
	/**
	 * Loaded lazily like the contract; the query field strings name Pessoa's identificador and
	 * nome as text.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_PESSOA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Id Pessoa"),
								  @QueryFieldFinder(field = "pessoa.nome", name = "Nome Pessoa")})
	@DinamycReportMethods(name="Pessoa")
	@ForeignKey(name="FK_AD_CONT_LOCACAO_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Loaded lazily; the strings refer to Veiculo's identificador and marcaModelo, so they must
	 * follow renames in that class.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_VEICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "veiculo.identificador", name = "Id Veiculo"),
								  @QueryFieldFinder(field = "veiculo.marcaModelo", name = "Marca/Modelo")})
	@DinamycReportMethods(name="Veiculo")
	@ForeignKey(name="FK_AD_CONT_LOCACAO_VEICULO")
	public Veiculo getVeiculo() {
		return veiculo;
	}
	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}
	
	/**
	 * instanceof rejects null and other types, and only identificador is compared. EqualsBuilder
	 * treats two null ids as equal, so two unsaved instances compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AdicionaisContratoLocacao)) {
			return false;
		}
		AdicionaisContratoLocacao other = (AdicionaisContratoLocacao) obj;
		return new EqualsBuilder().append(identificador, other.identificador).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding the value's hash, so id
		// 5 gives 17*37+5 = 634 and a null id gives 629. The hash changes when persisting assigns
		// an id, so an instance put in a hash set before saving is not found there afterwards.
		return new HashCodeBuilder().append(identificador).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the observation text as it is, which is null when none was set.
		return observacao;
	}

}
