/*
 * Maps AVERBACAO_CTE, one averbacao record for a Cte. It holds the registration date, the
 * document's number, series and branch, a file line text, a type code and an optional protocol.
 * Each record points at its Cte through ID_CTE, and many records may share one Cte. It also holds
 * the ID_PROTOCOLO_AVERBACAO key to a ProtocoloAverbacao whose save and delete cascade from here.
 * The getters carry QueryFieldFinder and DinamycReportMethods annotations that attach display
 * names to properties. No equals or hashCode is overridden, so instances compare by object
 * identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "AVERBACAO_CTE")
@QueryClassFinder(name = "Averbacao Cte")
@DinamycReportClass(name = "Averbacao")
public class AverbacaoCte implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private String numDoc;
	private String serieDoc;
	private String filialDoc;
	private String linhaArq;
	private ProtocoloAverbacao protocoloAverbacao;
	private Cte cte;
	/**
	 * New records start with tipoAverbacao set to 0.
	 */
	private Short tipoAverbacao = 0;

	/**
	 * The id comes from the GEN_AVERBACAO_CTE sequence on first persist and stays null before
	 * that.
	 */
	@Id
	@Column(name = "ID_AVERBACAO_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AVERBACAO_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date set here is
	 * dropped when the row is stored.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The column lengths cap the number, series, branch and file line at 50 characters each.
	 */
	@Column(name = "NUM_DOC", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Numero Documento", field = "numDoc") })
	@DinamycReportMethods(name = "Numero Documento")
	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	@Column(name = "SERIE_DOC", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Serie Documento", field = "serieDoc") })
	@DinamycReportMethods(name = "Serie Documento")
	public String getSerieDoc() {
		return serieDoc;
	}

	public void setSerieDoc(String serieDoc) {
		this.serieDoc = serieDoc;
	}

	@Column(name = "FILIAL_DOC", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Filial Documento", field = "filialDoc") })
	@DinamycReportMethods(name = "Filial Documento")
	public String getFilialDoc() {
		return filialDoc;
	}

	public void setFilialDoc(String filialDoc) {
		this.filialDoc = filialDoc;
	}

	@Column(name = "LINHA_ARQ", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Linha Arquivo", field = "linhaArq") })
	@DinamycReportMethods(name = "Linha Arquivo")
	public String getLinhaArq() {
		return linhaArq;
	}

	public void setLinhaArq(String linhaArq) {
		this.linhaArq = linhaArq;
	}

	/**
	 * This one-to-one keeps the foreign key in this table and cascades from here. Saving this
	 * record also saves the attached protocol, and deleting it deletes the protocol too. It is
	 * loaded lazily, so the getter may return a proxy.
	 */
	@OneToOne(fetch = FetchType.LAZY, targetEntity = ProtocoloAverbacao.class)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_PROTOCOLO_AVERBACAO")
	@DinamycReportMethods(name = "Protocolo Averbacao")
	@org.hibernate.annotations.ForeignKey(name = "FK_averb_cte_prot_averb")
	public ProtocoloAverbacao getProtocoloAverbacao() {
		return protocoloAverbacao;
	}

	public void setProtocoloAverbacao(ProtocoloAverbacao protocoloAverbacao) {
		this.protocoloAverbacao = protocoloAverbacao;
	}

	/**
	 * Many records may reference the same Cte through ID_CTE. Lazy fetch returns a proxy that
	 * loads when first used inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cte.class)
	@JoinColumn(name = "ID_CTE")
	@DinamycReportMethods(name = "Cte")
	@ForeignKey(name = "FK_averb_cte_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

	/**
	 * Stored as a Short column, and this class gives its values no names. It sets only the default
	 * of 0.
	 */
	@Column(name = "TIPO_AVERBACAO")
	@DinamycReportMethods(name = "Tipo Averbacao")
	public Short getTipoAverbacao() {
		return tipoAverbacao;
	}

	public void setTipoAverbacao(Short tipoAverbacao) {
		this.tipoAverbacao = tipoAverbacao;
	}
}
