/*
 * Maps one row of item_lanc_gerencial_folha, joining a MovimentoFolha to a LancamentoCtbGerencial
 * through two foreign key columns. The two-argument constructor fills both links in one step. The
 * cascade on the LancamentoCtbGerencial side makes that entry follow this item through every
 * persistence operation. No equals or hashCode is declared, so instances compare by object
 * identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.CascadeType;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_lanc_gerencial_folha")
@QueryClassFinder(name = "Lançamento Gerencial Folha")
@DinamycReportClass(name = "Lançamento Gerencial Folha")
public class ItemLancGerencialFolha implements Serializable {

	private Long identificador;
	private MovimentoFolha movimentoFolha;
	private LancamentoCtbGerencial lancamentoGerencial;

	/**
	 * JPA needs this no-argument constructor to build instances on load; it leaves both links
	 * null.
	 */
	public ItemLancGerencialFolha() {
	}

	/**
	 * Leaves identificador null so the sequence assigns it on persist. Neither argument is
	 * checked, so a null argument is stored as a null foreign key.
	 */
	public ItemLancGerencialFolha(MovimentoFolha movimentoFolha,
			LancamentoCtbGerencial lancamentoGerencial) {
		this.movimentoFolha = movimentoFolha;
		this.lancamentoGerencial = lancamentoGerencial;
	}

	@Id
	@Column(name = "ID_LANC_GERENCIAL_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANC_GERENCIAL_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so it may return a proxy that needs an open session to initialise. No cascade is set
	 * here, so saving or deleting this item leaves the MovimentoFolha untouched.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
	@JoinColumn(name = "id_movimento_folha")
	@DinamycReportMethods(name = "Movimento Folha")
	@ForeignKey(name = "FK_ITEM_LANC_GER_FOL_MOV_FOL")
	public MovimentoFolha getMovimentoFolha() {
		return movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	/**
	 * Cascade ALL, given in both JPA and Hibernate form, carries persist, merge, refresh and
	 * delete of this item on to the LancamentoCtbGerencial. Removing an item therefore also
	 * removes its entry, and saving a new item also saves a new, unsaved entry set on it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LancamentoCtbGerencial.class, cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "id_lancamento_gerencial")
	@DinamycReportMethods(name = "Lançamento Gerencial")
	@ForeignKey(name = "FK_ITEM_LANC_GER_FOL_LAN_CTB")
	public LancamentoCtbGerencial getLancamentoGerencial() {
		return lancamentoGerencial;
	}

	public void setLancamentoGerencial(LancamentoCtbGerencial lancamentoGerencial) {
		this.lancamentoGerencial = lancamentoGerencial;
	}

}
