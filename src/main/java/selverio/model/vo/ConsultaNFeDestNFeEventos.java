/*
 * Stores one event received for a destined NFe in consulta_nfe_dest_nfe_evt. It keeps the access
 * key and CPF/CNPJ as plain text, along with the event type, description, sequence number, event
 * and receipt timestamps, protocol and NSU. Its only relation is a many-to-one to ConsultaNFeDest;
 * the NFe is identified by chaveNFe text rather than by a join, so no foreign key ties an event to
 * a ConsultaNFeDestNFe row. Mappings sit on the getters, and equality follows the identificador
 * generated from GEN_consulta_nfe_dest_nfe_evt.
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

@Entity
@Table(name = "consulta_nfe_dest_nfe_evt")
@QueryClassFinder(name = "Consulta NFe Destinadas Eventos NFe")
@DinamycReportClass(name = "Consulta NFe Destinadas Eventos NFe")
public class ConsultaNFeDestNFeEventos implements Serializable {

	private Long identificador;
	private ConsultaNFeDest consultaNFeDest;
	/**
	 * Column holds up to 14 characters, enough for 14 CNPJ digits or 11 CPF digits without
	 * punctuation.
	 */
	private String cpfCnpj;
	/**
	 * Access key stored as text in a column sized to 44 characters.
	 */
	private String chaveNFe;
	private Date dataHoraEvento;
	private String tipoEvento;
	/**
	 * Starts at 0 rather than null, so a new event persists 0 in nr_seq_evento unless the setter
	 * is called. As a Short it holds at most 32767, and the setter still accepts null.
	 */
	private Short nrSequencialEvento = 0;
	private String descEvento;
	private Date dataHoraRecebimento;
	/**
	 * Protocol and NSU are kept as text of up to 20 characters, so leading zeros are preserved.
	 */
	private String nrProtocolo;
	private String numeroNsu;

	public ConsultaNFeDestNFeEventos() {
	}

	@Id
	@Column(name = "ID_consulta_nfe_dest_nfe_evt")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest_nfe_evt")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsultaNFeDestNFeEventos))
			return false;
		ConsultaNFeDestNFeEventos vo = (ConsultaNFeDestNFeEventos) obj;
		// Both ids must be present for an id comparison. If either is missing, only the same
		// object counts as equal.
		if (this.getIdentificador() != null && vo.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// With a null id the builder returns one fixed value, and the hash changes once persist
		// assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * ID_CONSULTA_NFE_DEST is the same join column name that the cancellation and transport
	 * entities use for their ConsultaNFeDest link.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CONSULTA_NFE_DEST")
	@DinamycReportMethods(name = "Consulta NFe Destinadas NFe")
	@ForeignKey(name = "FK_cons_nfe_d_evt_cons_nfe_dest")
	public ConsultaNFeDest getConsultaNFeDest() {
		return consultaNFeDest;
	}

	public void setConsultaNFeDest(ConsultaNFeDest consultaNFeDest) {
		this.consultaNFeDest = consultaNFeDest;
	}

	@Column(name = "cpf_cnpj", length = 14)
	@DinamycReportMethods(name = "Cpf/Cnpj")
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	@Column(name = "chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_hora_evento")
	@DinamycReportMethods(name = "Data Hora Evento")
	public Date getDataHoraEvento() {
		return dataHoraEvento;
	}

	public void setDataHoraEvento(Date dataHoraEvento) {
		this.dataHoraEvento = dataHoraEvento;
	}

	@Column(name = "tipo_evento", length = 100)
	@DinamycReportMethods(name = "Tipo Evento")
	public String getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@Column(name = "nr_seq_evento")
	@DinamycReportMethods(name = "Nr. Sequencial Evento")
	public Short getNrSequencialEvento() {
		return nrSequencialEvento;
	}

	public void setNrSequencialEvento(Short nrSequencialEvento) {
		this.nrSequencialEvento = nrSequencialEvento;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_hora_receb")
	@DinamycReportMethods(name = "Data Hora Recebimento")
	public Date getDataHoraRecebimento() {
		return dataHoraRecebimento;
	}

	public void setDataHoraRecebimento(Date dataHoraRecebimento) {
		this.dataHoraRecebimento = dataHoraRecebimento;
	}

	@Column(name = "nr_protocolo", length = 20)
	@DinamycReportMethods(name = "Nr Protocolo")
	public String getNrProtocolo() {
		return nrProtocolo;
	}

	public void setNrProtocolo(String nrProtocolo) {
		this.nrProtocolo = nrProtocolo;
	}

	@Column(name = "desc_evento", length = 200)
	@DinamycReportMethods(name = "Descricao Evento")
	public String getDescEvento() {
		return descEvento;
	}

	public void setDescEvento(String descEvento) {
		this.descEvento = descEvento;
	}

	@Column(name = "numero_nsu", length = 20)
	@DinamycReportMethods(name = "Numero NSU")
	public String getNumeroNsu() {
		return numeroNsu;
	}

	public void setNumeroNsu(String numeroNsu) {
		this.numeroNsu = numeroNsu;
	}

}
