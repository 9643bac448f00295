/*
 * JPA entity for LANC_COMI_APUR_VALOR_COOPER that links one ItemApuracaoValoresCooperados to one
 * LancamentoComissaoRepresentante, each through a lazy many-to-one foreign key. Callers set the
 * two references. Hibernate assigns the sequence id on persist and maintains dataAtualizacao as an
 * optimistic-lock version. equals and hashCode rely on the id only.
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
import org.hibernate.annotations.ForeignKey;

/**
 * Lanc Comissao Apuracao Valores Cooperados.
 */
@Entity
@Table(name = "LANC_COMI_APUR_VALOR_COOPER")
@QueryClassFinder(name = "Lanc Comissao Apuracao Valores Cooperados")
@DinamycReportClass(name = "Lanc Comissao Apuracao Valores Cooperados")
public class LancComissaoApuracaoValoresCooperados implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private ItemApuracaoValoresCooperados itemApuracaoValoresCooperados;
	private LancamentoComissaoRepresentante lancamentoComissaoRepresentante;

	/**
	 * Null until persist, when Hibernate takes it from GEN_LANC_COMI_APUR_VALOR_COOPER; the
	 * identity methods below read it through this getter.
	 */
	@Id
	@Column(name = "ID_LANC_COMI_APUR_VALOR_COOPER", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANC_COMI_APUR_VALOR_COOPER")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate uses this Timestamp as the row version. It sets the value on insert, refreshes it
	 * on each update and adds it to the update's WHERE clause, so saving a copy with a stale
	 * timestamp fails with an optimistic locking exception instead of overwriting newer data.
	 * Setting it by hand changes which version the next update checks against.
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemApuracaoValoresCooperados.class)
	@JoinColumn(name = "ID_ITEM_APURAC_VALORES_COOPERAD")
	@ForeignKey(name = "FK_LAN_COM_APU_VAL_COO_ITE_APU")
	@DinamycReportMethods(name = "Item Apuracao Valores Cooperados")
	public ItemApuracaoValoresCooperados getItemApuracaoValoresCooperados() {
		return itemApuracaoValoresCooperados;
	}

	public void setItemApuracaoValoresCooperados(ItemApuracaoValoresCooperados itemApuracaoValoresCooperados) {
		this.itemApuracaoValoresCooperados = itemApuracaoValoresCooperados;
	}

	/**
	 * Lazy in the same way as the item reference; ID_LANCAMEN_COMISSAO_REPRESENT may hold NULL
	 * because the join column does not declare nullable = false.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LancamentoComissaoRepresentante.class)
	@JoinColumn(name = "ID_LANCAMEN_COMISSAO_REPRESENT")
	@ForeignKey(name = "FK_LAN_COM_APU_VAL_COO_LAN_COM")
	@DinamycReportMethods(name = "Lancamento Comissao Representante")
	public LancamentoComissaoRepresentante getLancamentoComissaoRepresentante() {
		return lancamentoComissaoRepresentante;
	}

	public void setLancamentoComissaoRepresentante(LancamentoComissaoRepresentante lancamentoComissaoRepresentante) {
		this.lancamentoComissaoRepresentante = lancamentoComissaoRepresentante;
	}

	@Override
	public String toString() {
		// With id 7 this returns "Lanc Comissao Apuracao Valores Cooperados: 7"; before persist it
		// uses Object's class-name-and-hash form.
		return identificador == null ? super.toString() : "Lanc Comissao Apuracao Valores Cooperados: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancComissaoApuracaoValoresCooperados)) {
			return false;
		}
		LancComissaoApuracaoValoresCooperados castOther = (LancComissaoApuracaoValoresCooperados) other;
		// Both ids are read through getters rather than the field, because a Hibernate proxy
		// forwards getter calls to its target while its own fields stay empty.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id only, so the hash of a new instance changes when persist assigns the
		// id; all unsaved instances share the hash of null.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
