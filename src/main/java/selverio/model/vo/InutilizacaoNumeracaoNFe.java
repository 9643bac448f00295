/*
 * Persists, as a JPA entity in table inutilizacao_num_nfe, one record of an NFe number range from
 * numeroInicial to numeroFinal. Each record also holds a text series, justification, status,
 * motive and protocol text, a sent flag, a tipoInutilizacao code, an nfce flag and two byte-array
 * payloads. It links to a company, a fiscal document model and an NFe emission type. Hibernate
 * maps every column through the annotated getters. Record identity is the sequence-generated
 * identificador, which drives equals and hashCode, and toString shows the justification text.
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
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Unlike the CTe table, this table declares no unique constraint, so the database accepts several
 * rows with the same chave_id.
 */
@Entity
@Table(name="inutilizacao_num_nfe")
@QueryClassFinder(name="Inutilização Numeração NFe")
@DinamycReportClass(name="Inutilizacao Numeracao NFe")
public class InutilizacaoNumeracaoNFe implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String chaveID;
	private Date periodo;
	private ModeloDocFiscal modeloDocFiscal;
	/**
	 * numeroInicial and numeroFinal are Integer here and start at 0 instead of null, so an
	 * unfilled range is saved as 0 to 0.
	 */
	private Integer numeroInicial = 0;
	private Integer numeroFinal = 0;
	private String justificativa;
	/**
	 * The series is held as text, while the CTe entity stores it as an Integer.
	 */
	private String serie;
	private String status;
	private String motivo;
	private String numProtocolo;
	private Short enviado = 0;
	/**
	 * Starts at 0. This class gives no meaning to its other values.
	 */
	private Integer tipoInutilizacao = 0;
	/**
	 * Both payloads are raw byte arrays, and no encoding or charset handling happens in this
	 * class.
	 */
	private byte[] conteudoInutilizacao;
	private byte[] conteudoEnviado;
	private TipoEmissaoNFe tipoEmissaoNFe;
	/**
	 * Starts at 0 as a Short, so records created without setNfce store 0.
	 */
	private Short nfce = 0;

	/**
	 * The generator named "sequence" draws from GEN_INutilizacao_num_nfe, and the id stays null
	 * until the entity is persisted.
	 */
	@Id
	@Column(name="ID_INutilizacao_num_nfe")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_INutilizacao_num_nfe")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador",name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the day, and any time component set here is dropped on save.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@org.hibernate.annotations.ForeignKey(name="FK_INUTIL_NUM_NFE_EMPRE")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Sized for 44 characters, compared with 41 in the CTe entity.
	 */
	@Column(name="chave_id",length=44)
	@DinamycReportMethods(name="Chave")
	public String getChaveID() {
		return chaveID;
	}

	public void setChaveID(String chaveID) {
		this.chaveID = chaveID;
	}

	/**
	 * This join column is id_modelo_fiscal, whereas the CTe table uses id_modelo_doc_fiscal, so
	 * queries written for one table don't carry over to the other unchanged.
	 */
	@ManyToOne
	@JoinColumn(name="id_modelo_fiscal")
	@DinamycReportMethods(name="Modelo Doc FIscal")
	@org.hibernate.annotations.ForeignKey(name="FK_INUTIL_NUM_NFE_DOC_FIS")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}
	
	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}
	
	@Column(name="numero_inicial")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="numeroInicial",name="Nr. Inicial")})
	@DinamycReportMethods(name="Num. Inicial")
	public Integer getNumeroInicial() {
		return numeroInicial;
	}

	public void setNumeroInicial(Integer numeroInicial) {
		this.numeroInicial = numeroInicial;
	}
	
	@Column(name="numero_final")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="numeroFinal",name="Nr. Final")})
	@DinamycReportMethods(name="Num. Final")
	public Integer getNumeroFinal() {
		return numeroFinal;
	}

	public void setNumeroFinal(Integer numeroFinal) {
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
	@Column(name="SERIE", length=3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}	
	
	/**
	 * Sized for 4 characters, one more than the CTe status column.
	 */
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="status",name="Status")})
	@DinamycReportMethods(name="Status")
	@Column(name="STATUS", length=4)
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

	/**
	 * Mapped as a plain column with declared length 8, not as a LOB. The getter returns the stored
	 * array itself, so changing its bytes changes the entity's state.
	 */
	@Column(name="conteudo_inutilizacao", length=8)
	@DinamycReportMethods(name="Conteudo Inuilizacao")
	public byte[] getConteudoInutilizacao() {
		return conteudoInutilizacao;
	}

	public void setConteudoInutilizacao(byte[] conteudoInutilizacao) {
		this.conteudoInutilizacao = conteudoInutilizacao;
	}

	/**
	 * Follows the same mapping and array-sharing behaviour as conteudoInutilizacao above.
	 */
	@Column(name="conteudo_enviado",length=8)
	@DinamycReportMethods(name="Conteudo Enviado")
	public byte[] getConteudoEnviado() {
		return conteudoEnviado;
	}

	public void setConteudoEnviado(byte[] conteudoEnviado) {
		this.conteudoEnviado = conteudoEnviado;
	}

	@Column(name="PERIODO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
	
	/**
	 * Maps the integer code to tipo_inutilizacao. Because the field starts at 0, a new record
	 * writes 0 here unless it is set.
	 */
	@Column(name="tipo_inutilizacao")
	@DinamycReportMethods(name="Tipo Inutilizacao")
	public Integer getTipoInutilizacao() {
		return tipoInutilizacao;
	}

	public void setTipoInutilizacao(Integer tipoInutilizacao) {
		this.tipoInutilizacao = tipoInutilizacao;
	}
	
	@ManyToOne
	@JoinColumn(name="id_tipo_emissao_nfe")
	@DinamycReportMethods(name="Tipo Emissao NFe")
	@org.hibernate.annotations.ForeignKey(name="FK_INUTIL_NUM_NFE_TIP_EMIS")
	public TipoEmissaoNFe getTipoEmissaoNFe() {
		return tipoEmissaoNFe;
	}

	public void setTipoEmissaoNFe(TipoEmissaoNFe tipoEmissaoNFe) {
		this.tipoEmissaoNFe = tipoEmissaoNFe;
	}

	/**
	 * Identity rests on identificador only, so two unsaved records with null ids are equal, and a
	 * persisted record matches any other instance carrying the same id.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof InutilizacaoNumeracaoNFe) ) return false;
		InutilizacaoNumeracaoNFe castOther = (InutilizacaoNumeracaoNFe) other;
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
		.isEquals();
	}
	
	
	
	/**
	 * Uses the same single field as equals, so the hash of an instance differs before and after
	 * its id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(this.getIdentificador())
		.toHashCode();
	}

	/**
	 * Returns the justification text, which is null for a record whose justificativa was never
	 * set.
	 */
	@Override
	public String toString() {		
		return justificativa;
	}

	/**
	 * Stored in column NFCE and defaulting to 0 through the field initialiser.
	 */
	@Column(name = "NFCE")
	@DinamycReportMethods(name = "Nfce")
	public Short getNfce() {
		return nfce;
	}

	public void setNfce(Short nfce) {
		this.nfce = nfce;
	}

}
