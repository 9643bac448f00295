/*
 * Maps one row of the nfe_processadas table to a JavaBean that the persistence provider reads and
 * fills through its getters and setters, because every mapping annotation, @Id included, sits on a
 * getter rather than on a field. Each persisted property pairs a column mapping with a report
 * label, and many scalar ones also carry a query-finder label and property path. A record holds
 * the note's key, number and series, protocol numbers, a status code and reason, and the raw bytes
 * of the XML and of the authorization and cancellation texts. It also links to an EnvioArquivosNFe
 * row and a VersaoNFe row. There is no equals or hashCode override, so two instances are equal
 * only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "nfe_processadas")
@QueryClassFinder(name = "NFe Processadas")
@DinamycReportClass(name = "NFe Processadas")
public class NFeProcessadas implements Serializable {

	private Long identificador;
	private String chaveNFe;
	private String numeroNota;
	private String serie;
	private String codAcesso;
	private String nomeCliente;
	private String numProtocolo;
	private String numProtocoloCancelamento;
	/**
	 * Starts at 0 so a new record saves a non-null STATUS even if no caller sets one; tipoEnvio
	 * below does the same, and cancelada gets its 0 in the constructor instead.
	 */
	private Short status = (short) 0;
	private String motivo;
	/**
	 * The four byte[] properties hold raw document bytes, and each getter maps its column with
	 * length 8000, the size a provider uses when it generates that column.
	 */
	private byte[] textAutorizacaoUso;
	private byte[] textCancelamentoUso;
	private byte[] textPedCancelamento;
	private byte[] xmlContent;
	private Short cancelada;
	private Short tipoEnvio = (short) 0;
	private String justificativaCancelamento;
	private EnvioArquivosNFe envioArquivosNfe;
	private VersaoNFe versaoNFe;
	private String contPedCancelamento;
	private String codBarrasAuxContFS;

	public NFeProcessadas() {
		// Loaded rows overwrite this value through setCancelada, so this 0 only matters for
		// instances built in code.
		this.cancelada = (short) 0;
	}

	/**
	 * The id comes from the GEN_nfe_processadas sequence through the generator named "sequence";
	 * with GenerationType.AUTO the provider picks the actual strategy, and identificador stays
	 * null until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_nfe_processadas")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_nfe_processadas")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. NFe Processadas")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The lengths on this and the other String columns (44, 15, 255, 9, 3, 9, 20, 200, 36) are
	 * schema limits only; nothing in this class checks them, so an oversize value goes to the
	 * database unchecked.
	 */
	@Column(name = "chave_nfe", length = 44)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "chaveNFe", name = "Chave NFe")})
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	@Column(name = "num_protocolo", length = 15)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numProtocolo", name = "Nr. Protocolo")})
	@DinamycReportMethods(name = "Numero Protocolo")
	public String getNumProtocolo() {
		return numProtocolo;
	}

	public void setNumProtocolo(String numProtocolo) {
		this.numProtocolo = numProtocolo;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "status", name = "Status")})
	@DinamycReportMethods(name = "Status")
	@Column(name = "STATUS")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "motivo", name = "Motivo")})
	@DinamycReportMethods(name = "Motivo")
	@Column(name = "MOTIVO", length = 255)
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@Transient
	@DinamycReportMethods(name = "Nome Cliente")
	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	@Column(name = "numero_nota", length = 9)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numeroNota", name = "Nr. Nota")})
	@DinamycReportMethods(name = "Numero Nota")
	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "serie", name = "Série")})
	@DinamycReportMethods(name = "Serie")
	@Column(name = "SERIE", length = 3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "cod_acesso", length = 9)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codAcesso", name = "Cód. Acesso")})
	@DinamycReportMethods(name = "Codigo Acesso")
	public String getCodAcesso() {
		return codAcesso;
	}

	public void setCodAcesso(String codAcesso) {
		this.codAcesso = codAcesso;
	}

	@DinamycReportMethods(name = "Cancelada")
	@Column(name = "CANCELADA")
	public Short getCancelada() {
		return cancelada;
	}

	public void setCancelada(Short cancelada) {
		this.cancelada = cancelada;
	}

	@Column(name = "JUSTIFICATIVA_CANC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "justificativaCancelamento", name = "Just. Cancelamento")})
	@DinamycReportMethods(name = "Justificativa Cancelamento")
	public String getJustificativaCancelamento() {
		return justificativaCancelamento;
	}

	public void setJustificativaCancelamento(String justificativaCancelamento) {
		this.justificativaCancelamento = justificativaCancelamento;
	}

	@Column(name = "xml_content", length = 8000)
	@DinamycReportMethods(name = "Conteudo XML")
	public byte[] getXmlContent() {
		return xmlContent;
	}

	public void setXmlContent(byte[] xmlContent) {
		this.xmlContent = xmlContent;
	}

	@Column(name = "tipo_envio")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "tipoEnvio", name = "Tipo Envio")})
	@DinamycReportMethods(name = "Tipo Envio")
	public Short getTipoEnvio() {
		return tipoEnvio;
	}

	public void setTipoEnvio(Short tipoEnvio) {
		this.tipoEnvio = tipoEnvio;
	}

	@Column(name = "text_autorizacao_uso", length = 8000)
	@DinamycReportMethods(name = "Texto Autorizacao Uso")
	public byte[] getTextAutorizacaoUso() {
		return textAutorizacaoUso;
	}

	public void setTextAutorizacaoUso(byte[] textAutorizacaoUso) {
		this.textAutorizacaoUso = textAutorizacaoUso;
	}

	@Column(name = "text_cancelamento_uso", length = 8000)
	@DinamycReportMethods(name = "Texto Cancelamento Uso")
	public byte[] getTextCancelamentoUso() {
		return textCancelamentoUso;
	}

	public void setTextCancelamentoUso(byte[] textCancelamentoUso) {
		this.textCancelamentoUso = textCancelamentoUso;
	}

	@ManyToOne(targetEntity = EnvioArquivosNFe.class)
	@JoinColumn(name = "ID_ENVIO_ARQUIVOS_NFE")
	@QueryFieldsFinder(
			fields = {
					@QueryFieldFinder(field = "envioArquivosNfe.dataProcessamento", name = "Data de Processamento"),
					@QueryFieldFinder(field = "envioArquivosNfe.dataEnvio", name = "Data Envio")
			}
	)
	@DinamycReportMethods(name = "Envio Arquivos NFe")
	@ForeignKey(name = "FK_NFE_PROCESSADAS_ENVIO")
	public EnvioArquivosNFe getEnvioArquivosNfe() {
		return envioArquivosNfe;
	}

	public void setEnvioArquivosNfe(EnvioArquivosNFe envioArquivosNfe) {
		this.envioArquivosNfe = envioArquivosNfe;
	}

	/**
	 * Without targetEntity, the provider takes the type from the return type. No cascade is
	 * declared, so the VersaoNFe must already be persisted when this record is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "id_versao_nfe")
	@DinamycReportMethods(name = "Versao NFe")
	@ForeignKey(name = "FK_NFE_PROCESSADAS_VERSAO")
	public VersaoNFe getVersaoNFe() {
		return versaoNFe;
	}

	public void setVersaoNFe(VersaoNFe versaoNFe) {
		this.versaoNFe = versaoNFe;
	}

	@Column(name = "cont_ped_cancelamento", length = 200)
	@DinamycReportMethods(name = "Cont. Ped. Cancelamento")
	public String getContPedCancelamento() {
		return contPedCancelamento;
	}

	public void setContPedCancelamento(String contPedCancelamento) {
		this.contPedCancelamento = contPedCancelamento;
	}

	@Column(name = "num_prot_cancelamento", length = 20)
	@DinamycReportMethods(name = "Numero Protocolo Cancelamento")
	public String getNumProtocoloCancelamento() {
		return numProtocoloCancelamento;
	}

	public void setNumProtocoloCancelamento(String numProtocoloCancelamento) {
		this.numProtocoloCancelamento = numProtocoloCancelamento;
	}

	@Column(name = "text_ped_cancelamento", length = 8000)
	@DinamycReportMethods(name = "Texto Ped. Cancelamento")
	public byte[] getTextPedCancelamento() {
		return textPedCancelamento;
	}

	public void setTextPedCancelamento(byte[] textPedCancelamento) {
		this.textPedCancelamento = textPedCancelamento;
	}

	@Column(name = "cod_barras_aux_cont_fs", length = 36)
	@DinamycReportMethods(name = "Codigo Barras Aux. Cont. FS")
	public String getCodBarrasAuxContFS() {
		return codBarrasAuxContFS;
	}

	public void setCodBarrasAuxContFS(String codBarrasAuxContFS) {
		this.codBarrasAuxContFS = codBarrasAuxContFS;
	}
}
