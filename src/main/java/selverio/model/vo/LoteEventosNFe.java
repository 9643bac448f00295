/*
 * JPA entity for table LOTE_EVENTOS_NFE that groups EventoNFe records into one batch, with a
 * status, a return reason and links to Empresa, VersaoNFe and TipoEmissaoNFe. All mapping
 * annotations sit on the getters, so Hibernate reads and writes state through the accessors. The
 * events are loaded eagerly through a collection owned by the event side. The id comes from
 * sequence GEN_LOTE_EVENTOS_NFE, and dataAtualizacao is the optimistic-locking version. Equality
 * uses the id once both objects have one; otherwise it falls back to object identity.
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

import javax.persistence.CascadeType;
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
import selverio.constants.ConstantsEventoNFe;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOTE_EVENTOS_NFE")
@QueryClassFinder(name = "Lote de Eventos NFe")
@DinamycReportClass(name = "Lote Eventos NFe")
public class LoteEventosNFe implements Serializable{
	
	private Long identificador;
	private Date dataCadastro;
	private Short status;
	private String motivoRetorno;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private List<EventoNFe> eventosNFe;
	private VersaoNFe versaoNFe;
	private TipoEmissaoNFe tipoEmissaoNFe;
	private Short tipoLote;
	/**
	 * Set at declaration, so every new batch starts with ConstantsEventoNFe.TIPO_URL_PADRAO until
	 * setTipoUrl or a load from the database replaces it.
	 */
	private Short tipoUrl = ConstantsEventoNFe.TIPO_URL_PADRAO;

	/**
	 * Starts status and tipoLote at 0 and gives an empty mutable list, so getEventosNFe on a new
	 * instance returns a list rather than null until setEventosNFe replaces it.
	 */
	public LoteEventosNFe() {
		super();
		this.status = 0;
		this.eventosNFe = new ArrayList<EventoNFe>();
		this.tipoLote = 0;
	}

	/**
	 * The identifier stays null until the entity is persisted, and equals, hashCode and toString
	 * all depend on whether it has been assigned yet.
	 */
	@Id
	@Column(name = "ID_LOTE_EVENTOS_NFE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_EVENTOS_NFE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote Eventos NFe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "status")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@Column(name = "motivo_retorno", length = 1000)
	@DinamycReportMethods(name = "Motivo Retorno")
	public String getMotivoRetorno() {
		return motivoRetorno;
	}

	public void setMotivoRetorno(String motivoRetorno) {
		this.motivoRetorno = motivoRetorno;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOTE_EVENTOS_NFE_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Hibernate sets this timestamp on insert and on each update, and checks it on update; a copy
	 * holding an older value fails to save instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * mappedBy puts the foreign key on EventoNFe.loteEventosNFe, so an event only joins this batch
	 * when that property is set as well. Adding it to this list alone does not link it. Loading a
	 * batch also runs a separate select for its events. Persist, merge, refresh and save-update
	 * cascade to the events, but delete does not.
	 */
	@OneToMany(fetch = FetchType.EAGER, mappedBy = "loteEventosNFe", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Eventos NFe")
	@Fetch(FetchMode.SELECT)
	public List<EventoNFe> getEventosNFe() {
		return eventosNFe;
	}

	public void setEventosNFe(List<EventoNFe> eventosNFe) {
		this.eventosNFe = eventosNFe;
	}

	@Override
	public String toString() {
		// Prints only the id, for example "42". An unsaved batch falls back to Object's class@hash
		// text.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteEventosNFe))
			return false;
		// While either side has no id, Object.equals decides. Two distinct unsaved batches are
		// therefore unequal, even with identical fields.
		if ((this.getIdentificador() == null) || (((LoteEventosNFe) other).getIdentificador() == null)) {
			return super.equals(other);
		}
		LoteEventosNFe castOther = (LoteEventosNFe) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on the id. All unsaved instances share one hash value, and an
		// instance's hash changes once its id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_versao_nfe")
	@DinamycReportMethods(name = "Versao NFe")
	@ForeignKey(name = "FK_LOTE_EVENTOS_NFE_VER_NFE")
	public VersaoNFe getVersaoNFe() {
		return versaoNFe;
	}

	public void setVersaoNFe(VersaoNFe versaoNFe) {
		this.versaoNFe = versaoNFe;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_emissao_nfe")
	@DinamycReportMethods(name = "Tipo Emissao NFe")
	@ForeignKey(name = "FK_LOTE_EVENTOS_NFE_TIPO_EM_NFE")
	public TipoEmissaoNFe getTipoEmissaoNFe() {
		return tipoEmissaoNFe;
	}

	public void setTipoEmissaoNFe(TipoEmissaoNFe tipoEmissaoNFe) {
		this.tipoEmissaoNFe = tipoEmissaoNFe;
	}

	@Column(name = "tipo_lote")
	@DinamycReportMethods(name = "Tipo de Lote de Eventos")
	public Short getTipoLote() {
		return tipoLote;
	}

	public void setTipoLote(Short tipoLote) {
		this.tipoLote = tipoLote;
	}

	@Column(name = "tipo_url")
	@DinamycReportMethods(name = "Tipo Url")
	public Short getTipoUrl() {
		return tipoUrl;
	}

	public void setTipoUrl(Short tipoUrl) {
		this.tipoUrl = tipoUrl;
	}
}
