/*
 * Maps a row of DEVOL_PED_COME_LANC_COMISS that joins a DevolucaoPedComercio to one
 * LancamentoComissaoRepresentante. The provider reaches the state through the annotated getters,
 * takes identificador from a database sequence on insert and keeps dataAtualizacao as a version
 * stamp. Unlike the parent link, the commission entry is cascaded, so persisting or deleting this
 * row acts on it too. Equality and hashing follow identificador once it exists.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Devolucao Ped Comercio Lanc Comissao.
 */
@Entity
@Table(name = "DEVOL_PED_COME_LANC_COMISS")
@QueryClassFinder(name = "Devolucao Ped Comercio Lanc Comissao")
@DinamycReportClass(name = "Devolucao Ped Comercio Lanc Comissao")
public class DevolucaoPedComercioLancComissao implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private DevolucaoPedComercio devolucaoPedComercio;
	private LancamentoComissaoRepresentante lancamentoComissaoRepresentante;

	/**
	 * identificador is null until the insert draws it from GEN_DEVOL_PED_COME_LANC_COMISS; equals
	 * and hashCode depend on that.
	 */
	@Id
	@Column(name = "ID_DEVOL_PED_COME_LANC_COMISS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEVOL_PED_COME_LANC_COMISS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock stamp managed by the provider: it is rewritten on each update, and an update
	 * made from a copy older than the stored timestamp is rejected.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy reference with no cascade: the parent must already be saved, or be saved on its own,
	 * before this row is flushed, and reading it outside an open session fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DevolucaoPedComercio.class)
	@JoinColumn(name = "ID_DEVOLUCAO_PED_COMERCIO")
	@ForeignKey(name = "FK_DEV_PED_COM_LAN_COM_DEV_PED")
	@DinamycReportMethods(name = "Devolucao Ped Comercio")
	public DevolucaoPedComercio getDevolucaoPedComercio() {
		return devolucaoPedComercio;
	}

	public void setDevolucaoPedComercio(DevolucaoPedComercio devolucaoPedComercio) {
		this.devolucaoPedComercio = devolucaoPedComercio;
	}

	/**
	 * With CascadeType.ALL, save, update, merge and delete on this row pass on to the referenced
	 * entry, so deleting the row also deletes that entry. The entry is treated as owned by this
	 * row, and it is loaded lazily like the parent.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LancamentoComissaoRepresentante.class)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_LANCAMEN_COMISSAO_REPRESENT")
	@ForeignKey(name = "FK_DEV_PED_COM_LAN_COM_LAN_COM")
	@DinamycReportMethods(name = "Lancamento Comissao Representante")
	public LancamentoComissaoRepresentante getLancamentoComissaoRepresentante() {
		return lancamentoComissaoRepresentante;
	}

	public void setLancamentoComissaoRepresentante(LancamentoComissaoRepresentante lancamentoComissaoRepresentante) {
		this.lancamentoComissaoRepresentante = lancamentoComissaoRepresentante;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Devolucao Ped Comercio Lanc Comissao: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DevolucaoPedComercioLancComissao)) {
			return false;
		}
		DevolucaoPedComercioLancComissao castOther = (DevolucaoPedComercioLancComissao) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash of the id alone via HashCodeBuilder(17, 37): id 12 gives 641 (17 × 37 + 12) and
		// null gives 629, so the value shifts when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
