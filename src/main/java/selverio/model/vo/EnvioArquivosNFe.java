/*
 * Maps table envio_arquivos_nfe as a JPA entity holding an XML payload as bytes, a status, an
 * option code, a receipt protocol number, a reason text and processing and send dates. It owns a
 * raw list of NFeProcessadas through a one-to-many whose foreign key lives on each child's
 * envioArquivosNfe property. Every operation cascades to the children, and orphans are removed.
 * Mapping annotations sit on the getters, and the id comes from sequence GEN_arquivos_nfe. No
 * equals or hashCode is defined, so instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "envio_arquivos_nfe")
@QueryClassFinder (name = "Envio de Arquivos NFe DOS")
@DinamycReportClass(name = "Envio de Arquivos NFe DOS")
public class EnvioArquivosNFe implements Serializable{

	private Long identificador;
	private Date dataProcessamento;
	// opcao and status start at 0, so a new record stores 0 unless a setter changes them.
	private Short opcao = 0;

	// The getter and setter hand over this array itself, so a caller that changes the returned
	// bytes changes this entity's state.
	private byte[] fileXML;
	private Short status = 0;
	private String numProtocoloRecibo;
	private String motivo;
	// Raw list typed only through targetEntity. It starts empty, so children can be added before
	// the first save.
	private List nfeProcessadas = new ArrayList();
	
	private Date dataEnvio;
	
	@Column(name = "file_xml", length = 8)
	@DinamycReportMethods (name = "Arquivo XML")
	public byte[] getFileXML() {
		return fileXML;
	}
	
	public void setDataEnvio(Date date){
		this.dataEnvio = date;
	}
	
	public void setFileXML(byte[] fileXML) {
		this.fileXML = fileXML;
	}
	
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Status", field = "status") })
	@Column(name = "STATUS")
	public Short getStatus() {
		return status;
	}
	
	public void setStatus(Short status) {
		this.status = status;
	}
	
	@Column( name = "num_prot_recibo", length = 15)
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Nr. Recibo", field = "numProtocoloRecibo") })
	@DinamycReportMethods (name = "Núm. Protocolo Recibo")
	public String getNumProtocoloRecibo() {
		return numProtocoloRecibo;
	}
	
	public void setNumProtocoloRecibo(String numProtocoloRecibo) {
		this.numProtocoloRecibo = numProtocoloRecibo;
	}
	
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Motivo", field = "motivo") })
	@DinamycReportMethods (name = "Motivo")
	@Column(name = "MOTIVO", length = 255)
	public String getMotivo() {
		return motivo;
	}
	
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	// With ALL plus DELETE_ORPHAN, deleting this record deletes its children, and removing a child
	// from the list deletes that row on flush. A child must also reference this entity through
	// envioArquivosNfe for the link to be written.
	@OneToMany(mappedBy="envioArquivosNfe", targetEntity=NFeProcessadas.class, cascade=CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods (name = "NFe Processadas")
	public List getNfeProcessadas() {
		return nfeProcessadas;
	}
	
	public void setNfeProcessadas(List nfeProcessadas) {
		this.nfeProcessadas = nfeProcessadas;
	}
	
	@Id
	@Column(name = "ID_envio_arquivos_nfe")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_arquivos_nfe")
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE stores only the date part of the processing date.
	@Column(name = "data_processamento")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Data Processamento", field = "dataProcessamento") })
	@DinamycReportMethods (name = "Data Processamento")
	public Date getDataProcessamento() {
		return dataProcessamento;
	}
	public void setDataProcessamento(Date dataProcessamento) {
		this.dataProcessamento = dataProcessamento;
	}

	@Column(name = "opcao")
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Opção", field = "opcao") })
	@DinamycReportMethods (name = "Opção")
	public Short getOpcao() {
		return opcao;
	}
	public void setOpcao(Short opcao) {
		this.opcao = opcao;
	}
	
	// The send date is likewise stored without its time of day.
	@Column(name = "data_envio")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods (name = "Data Envio")
	public Date getDataEnvio() {
		return dataEnvio;
	}
	
}
