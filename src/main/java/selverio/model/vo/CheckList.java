/*
 * Maps one filled-in check list to the check_list table, linking its model, origin, visit
 * check-in/out, company and user, and owning its answered items and the person relationships it
 * generated. The items and relationships are child rows whose checkList property holds the foreign
 * key, and saving or deleting the list cascades to them. The data_atualizacao timestamp also
 * serves as the optimistic-lock version, and equality rests only on the database id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.math.BigInteger;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "check_list")
@DinamycReportClass(name = "Check List")
public class CheckList implements Serializable {

	private Long identificador;
	private ModeloCheckList modeloCheckList;
	private OrigemCheckList origemCheckList;
	private CheckInOutVisita checkInOutVisita;

	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list rather than null, so items can be added to a new check list before
	 * its first save.
	 */
	private List<CheckListItem> itensCheckList = new ArrayList<CheckListItem>();
	private String observacao;
	private Empresa empresa;
	private Date dataHoraCheckList;
	private Usuario usuario;
	private BigInteger idMobile;

	private List<RelacionamentoPessoa> relacionamentosGerados = new ArrayList<RelacionamentoPessoa>();

	/**
	 * The id is drawn from the GEN_check_list sequence when the entity is persisted, so it stays
	 * null on a new instance until then.
	 */
	@Id
	@Column(name = "ID_check_list", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_check_list")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Keeps the JPA default eager fetch for a many-to-one, unlike the lazy links below, so the
	 * model loads together with the check list; toString reads its description.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modelo_check_list")
	@DinamycReportMethods(name = "Modelo Check List")
	@ForeignKey(name = "FK_check_list_mod_check_list")
	public ModeloCheckList getModeloCheckList() {
		return modeloCheckList;
	}

	public void setModeloCheckList(ModeloCheckList modeloCheckList) {
		this.modeloCheckList = modeloCheckList;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_origem_check_list")
	@DinamycReportMethods(name = "Origem Check List")
	@ForeignKey(name = "FK_check_list_orig_check_list")
	public OrigemCheckList getOrigemCheckList() {
		return origemCheckList;
	}

	public void setOrigemCheckList(OrigemCheckList origemCheckList) {
		this.origemCheckList = origemCheckList;
	}

	/**
	 * Stored as a DATE, so only the calendar day is kept: a value set at 14:30 reads back as
	 * midnight of that day. dataHoraCheckList below keeps the time.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Used as the optimistic-lock version: the persistence provider refreshes the timestamp on
	 * each update and rejects an update whose loaded timestamp no longer matches the row.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This is the inverse side: CheckListItem.checkList owns the id_check_list column, so an item
	 * is linked only when its checkList is set, not merely by adding it here. Cascade ALL carries
	 * saves and deletes to the items, and DELETE_ORPHAN deletes an item removed from this list.
	 */
	@OneToMany(mappedBy = "checkList")
	@DinamycReportMethods(name = "Itens Check List")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<CheckListItem> getItensCheckList() {
		return itensCheckList;
	}

	public void setItensCheckList(List<CheckListItem> itensCheckList) {
		this.itensCheckList = itensCheckList;
	}

	@Override
	public String toString() {
		return this.getModeloCheckList().getDescricao();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object other) {
		// Only identificador is compared, so two instances read from the same row are equal even
		// when their other fields differ; hashCode uses the same single field to stay consistent
		// with it.
		if (!(other instanceof CheckList)) {
			return false;
		}
		CheckList castOther = (CheckList) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Holds up to 1000 characters, and the column is nullable here, unlike the observation column
	 * in CheckListOpcao.
	 */
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_check_inout_visita")
	@DinamycReportMethods(name = "Check In Out")
	@ForeignKey(name = "FK_check_list_check_inout_vis")
	public CheckInOutVisita getCheckInOutVisita() {
		return checkInOutVisita;
	}

	public void setCheckInOutVisita(CheckInOutVisita checkInOutVisita) {
		this.checkInOutVisita = checkInOutVisita;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_check_list_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_hora_check_list")
	@DinamycReportMethods(name = "Data Hora Check List")
	public Date getDataHoraCheckList() {
		return dataHoraCheckList;
	}

	public void setDataHoraCheckList(Date dataHoraCheckList) {
		this.dataHoraCheckList = dataHoraCheckList;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_check_list_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Kept in its own column, separate from the sequence-generated identificador.
	 */
	@Column(name = "id_mobile")
	@DinamycReportMethods(name = "Id Gerado Mobile")
	public BigInteger getIdMobile() {
		return idMobile;
	}

	public void setIdMobile(BigInteger idMobile) {
		this.idMobile = idMobile;
	}

	/**
	 * Uses the same inverse, fully cascading mapping as the items: RelacionamentoPessoa.checkList
	 * holds the key, and relationships dropped from this list are deleted.
	 */
	@OneToMany(mappedBy = "checkList")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Relacionamentos Gerados")
	public List<RelacionamentoPessoa> getRelacionamentosGerados() {
		return relacionamentosGerados;
	}

	public void setRelacionamentosGerados(List<RelacionamentoPessoa> relacionamentosGerados) {
		this.relacionamentosGerados = relacionamentosGerados;
	}

}
