/*
 * Maps the origem_check_list table as a JPA entity that ties a rental contract, a check-in/out
 * location, a person and a list of OrigemCheckListChList models to one origin record. The location
 * and the model list are cascaded with orphan removal, so saving or deleting an origin is carried
 * through to them. A timestamp version column gives optimistic locking. Equality and hashing rest
 * on the identifier, and toString builds a label from the contract and the location.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "origem_check_list")
@DinamycReportClass(name = "Origem Check List")
public class OrigemCheckList implements Serializable {

	private Long identificador;
	private ContratoLocacao contratoLocacao;
	private LocalCheckinout localCheckinout;
	private List<OrigemCheckListChList> modelosCheckList = new ArrayList<OrigemCheckListChList>();
	/**
	 * New origins start active with the value 1.
	 */
	private Short ativo = 1;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_origem_check_list", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_origem_check_list")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_contrato_locacao")
	@DinamycReportMethods(name = "Contrato Locacao")
	@ForeignKey(name = "FK_orig_check_list_cont_locacao")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OrigemCheckList)) {
			return false;
		}
		OrigemCheckList castOther = (OrigemCheckList) other;
		// Only identifiers are compared; two unsaved origins whose ids are both null count as
		// equal, since EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Starts empty, so an origin with neither contract nor location prints as an empty string.
		String st = "";
		if (getContratoLocacao() != null) {
			// The contract is lazily fetched, so these reads may load it, its client and that
			// client's person. With contract number 15 and a client named N, the label becomes
			// "Contrato: 15 N".
			st = "Contrato: " + getContratoLocacao().getNumeroContrato();
			st += " " + getContratoLocacao().getCliente().getPessoa().getNome();
		}
		// When localCheckinout is set, its text is
		// appended directly after the contract part with no separator.
		if (getLocalCheckinout() != null) {
			st += getLocalCheckinout().toString();
		}
		return st;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_local_check_inout")
	@DinamycReportMethods(name = "Local Check in/out")
	@ForeignKey(name = "FK_or_check_list_loc_checkinout")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public LocalCheckinout getLocalCheckinout() {
		return localCheckinout;
	}

	public void setLocalCheckinout(LocalCheckinout localCheckinout) {
		this.localCheckinout = localCheckinout;
	}

	@Column(name = "Ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * The child side owns the foreign key through its origemCheckList property, so a model added
	 * to this list is only linked in the database if that property is also set.
	 */
	@OneToMany(mappedBy = "origemCheckList")
	@DinamycReportMethods(name = "Modelos Check List")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<OrigemCheckListChList> getModelosCheckList() {
		return modelosCheckList;
	}

	public void setModelosCheckList(List<OrigemCheckListChList> modelosCheckList) {
		this.modelosCheckList = modelosCheckList;
	}

	/**
	 * Hibernate fills and checks this timestamp on each update; a write made with a stale value is
	 * rejected as a concurrent change.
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
	 * Declared among the accessors, but mapped like the other fields through its getter, to the
	 * ID_PESSOA column.
	 */
	private Pessoa pessoa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_ORIGEM_CHECK_LIST_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
