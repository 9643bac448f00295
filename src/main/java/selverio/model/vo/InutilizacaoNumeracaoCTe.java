/*
 * Persists, as a JPA entity in table inutilizacao_num_cte, one record of a CTe number range from
 * numeroInicial to numeroFinal. Each record also holds its series, justification, status, motive
 * and protocol text, a sent flag and two large text payloads, and links to a company, a fiscal
 * document model and a CTe emission type. Hibernate reads and writes each column through the
 * annotated getter and setter pairs. Record identity is the sequence-generated identificador, and
 * equals and hashCode both rely on it. The class holds no logic beyond that mapping.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The annotations sit on getters rather than fields, so JPA uses property access and any new
 * mapped property needs an annotated getter. The unique constraint makes the database refuse a
 * second row with the same chave_id value.
 */
@Entity
@Table(uniqueConstraints={@UniqueConstraint(name="UNQ1_INUTILIZACAO_NUM_CTE",columnNames={"CHAVE_ID"})}, name="inutilizacao_num_cte")
@QueryClassFinder(name="Inutilização Numeração CTe")
@DinamycReportClass(name="Inutilizacao Numeracao CTe")
public class InutilizacaoNumeracaoCTe implements Serializable {

	// Stays null until Hibernate assigns it from the sequence at persist time, so any code that
	// compares instances before saving sees a null id.
	private Long identificador;	
	private Date dataCadastro;
	private Empresa empresa;
	private String chaveID;
	private Date periodo;	
	private ModeloDocFiscal modeloDocFiscal;
	private Long numeroInicial;
	private Long numeroFinal;
	private String justificativa;
	// Starts at 0, so a new record saved without calling setSerie stores series 0 rather than
	// null.
	private Integer serie = 0;
	private String status;
	private String motivo;
	private String numProtocolo;
	// Starts at 0 as a Short, so the column gets 0 and not null for a record whose flag was never
	// set.
	private Short enviado = 0;
	private String conteudoInutilizacao;
	private String conteudoEnviado;
	private TipoEmissaoCTe tipoEmissaoCTe;

	// AUTO strategy names the generator "sequence", which is backed by the database sequence
	// gen_inutilizacao_num_cte. The id is filled in when the entity is persisted, not when it is
	// constructed.
	@Id
	@Column(name="id_inutilizacao_num_cte")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="gen_inutilizacao_num_cte")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE keeps only the calendar day, so a value set with a time of 14:30 reloads
	// with its time of day cleared.
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// A JPA ManyToOne is fetched eagerly by default, so loading this record also loads its
	// Empresa. The Hibernate ForeignKey annotation only names the constraint in the generated
	// schema.
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@org.hibernate.annotations.ForeignKey(name="FK_INUTILIZACAO_NUM_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// Sized for 41 characters, and the table's unique constraint covers this column.
	@Column(name="chave_id",length=41)
	@DinamycReportMethods(name="Chave")
	public String getChaveID() {
		return chaveID;
	}

	public void setChaveID(String chaveID) {
		this.chaveID = chaveID;
	}

	@ManyToOne
	@JoinColumn(name="id_modelo_doc_fiscal")
	@DinamycReportMethods(name="Modelo Fiscal")
	@org.hibernate.annotations.ForeignKey(name="FK_INUTILIZACAO_NUM_CTE_MOD_DOC")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}
	
	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}
	
	// Nothing in this class checks that numeroInicial is at most numeroFinal, and neither field
	// has a default, so both are null until set.
	@Column(name="numero_inicial")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="numeroInicial",name="Nr. Inicial")})
	@DinamycReportMethods(name="Num. Inicial")
	public Long getNumeroInicial() {
		return numeroInicial;
	}

	public void setNumeroInicial(Long numeroInicial) {
		this.numeroInicial = numeroInicial;
	}
	
	@Column(name="numero_final")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="numeroFinal",name="Nr. Final")})
	@DinamycReportMethods(name="Num. Final")
	public Long getNumeroFinal() {
		return numeroFinal;
	}

	public void setNumeroFinal(Long numeroFinal) {
		this.numeroFinal = numeroFinal;
	}

	@QueryFieldsFinder(fields={@QueryFieldFinder(field="justificativa",name="Justificativa")})
	@DinamycReportMethods(name="Justificativa")
	@Column(name="JUSTIFICATIVA", length=255)
	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}
	
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="serie",name="Série")})
	@DinamycReportMethods(name="Serie")
	@Column(name="SERIE")
	public Integer getSerie() {
		return serie;
	}

	public void setSerie(Integer serie) {
		this.serie = serie;
	}	
	
	// The column is sized for 3 characters, so a longer status string will not fit when saved.
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="status",name="Status")})
	@DinamycReportMethods(name="Status")
	@Column(name="STATUS", length=3)
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	@QueryFieldsFinder(fields={@QueryFieldFinder(field="motivo",name="Motivo")})
	@DinamycReportMethods(name="Motivo")
	@Column(name="MOTIVO", length=255)
	public String getMotivo() {
		return motivo;
	}
	
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@QueryFieldsFinder(fields={@QueryFieldFinder(field="numProtocolo",name="Nr. Protocolo")})
	@Column(name="num_protocolo",length=15)
	@DinamycReportMethods(name="Num. Protocolo")
	public String getNumProtocolo() {
		return numProtocolo;
	}

	public void setNumProtocolo(String numProtocolo) {
		this.numProtocolo = numProtocolo;
	}

	@QueryFieldsFinder(fields={@QueryFieldFinder(field="enviado",name="Enviado")})
	@DinamycReportMethods(name="Enviado")
	@Column(name="ENVIADO")
	public Short getEnviado() {
		return enviado;
	}
	
	public void setEnviado(Short enviado) {
		this.enviado = enviado;
	}

	// Declared as a large text object, so the whole document content can be stored in this
	// column.
	@Lob
	@Column(name="conteudo_inutilizacao")
	@DinamycReportMethods(name="Conteudo Inutilizacao")
	public String getConteudoInutilizacao() {
		return conteudoInutilizacao;
	}

	public void setConteudoInutilizacao(String conteudoInutilizacao) {
		this.conteudoInutilizacao = conteudoInutilizacao;
	}

	// Mapped as a large text object in the same way as conteudoInutilizacao above, so the full
	// text fits regardless of its length.
	@Lob
	@Column(name="conteudo_enviado")
	@DinamycReportMethods(name="Conteudo Enviado")
	public String getConteudoEnviado() {
		return conteudoEnviado;
	}

	public void setConteudoEnviado(String conteudoEnviado) {
		this.conteudoEnviado = conteudoEnviado;
	}

	// Stored as a date only, like dataCadastro, so any time-of-day part is lost on reload.
	@Column(name="PERIODO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
	
	// Compares only identificador, using instanceof so that subclasses of this entity still match.
	// Two unsaved instances, each with a null id, therefore compare equal.
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof InutilizacaoNumeracaoCTe) ) return false;
		InutilizacaoNumeracaoCTe castOther = (InutilizacaoNumeracaoCTe) other;
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
		.isEquals();
	}
	
	
	
	// Built from identificador alone to agree with equals. The value changes once the sequence
	// assigns an id, so it differs before and after persisting.
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(this.getIdentificador())
		.toHashCode();
	}


	// Joins on id_tipo_emissao_cte and names its foreign key constraint for schema generation, in
	// the same way as the other many-to-one links.
	@ManyToOne
	@JoinColumn(name = "id_tipo_emissao_cte")
	@DinamycReportMethods(name = "Tipo Emissão CTe")
	@org.hibernate.annotations.ForeignKey(name = "FK_INUTILIZACAO_NUM_CTE_TP_EM_C")
	public TipoEmissaoCTe getTipoEmissaoCTe() {
		return tipoEmissaoCTe;
	}



	public void setTipoEmissaoCTe(TipoEmissaoCTe tipoEmissaoCTe) {
		this.tipoEmissaoCTe = tipoEmissaoCTe;
	}
}
