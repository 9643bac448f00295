/*
 * Maps a REM_DEST_ATUAL_PRECOS row that ties one RemetenteDestinatarioFrete to one
 * AtualizaPrecosRemDest and owns a list of RemDestAtualPrecosCompFrete rows. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through these accessors.
 * Each child holds the foreign key back to this row, so its setRemDestAtualPrecos must point here
 * before a save. Persisting this row then cascades to the list.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "REM_DEST_ATUAL_PRECOS")
@DinamycReportClass(name="Rem/Dest Atualiza Preços")
public class RemDestAtualPrecos implements Serializable {

	private Long identificador;
	private RemetenteDestinatarioFrete remetenteDestinatarioFrete;
	private AtualizaPrecosRemDest atualizaPrecosRemDest;
	/**
	 * Starts as an empty list so callers can add children to a new instance without a null check.
	 */
	private List<RemDestAtualPrecosCompFrete> compFreteRemDest = new ArrayList<RemDestAtualPrecosCompFrete>();
	
	/**
	 * Null until persist, when the value is drawn from sequence GEN_REM_DEST_ATUAL_PRECOS.
	 */
	@Id
	@Column(name = "ID_REM_DEST_ATUAL_PRECOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REM_DEST_ATUAL_PRECOS")
	@QueryFieldsFinder(fields  = {
		@QueryFieldFinder(field="identificador",name= "Identificador")	
	})
	@DinamycReportMethods(name="Identificador Rem/Dest Atualiza Preços")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Save, merge and refresh of this row flow on to the referenced RemetenteDestinatarioFrete, so
	 * an unsaved one is stored along with it. The join column is not nullable, so this must be set
	 * before flush.
	 */
	@ManyToOne(targetEntity = RemetenteDestinatarioFrete.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_REMETENTE_DESTINATARIO", nullable=false)
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name="Remetente Destinatário Frete")
	@ForeignKey(name = "FK_REM_DEST_ATUAL_PRECOS_REM_DE")
	public RemetenteDestinatarioFrete getRemetenteDestinatarioFrete() {
		return remetenteDestinatarioFrete;
	}

	public void setRemetenteDestinatarioFrete(
			RemetenteDestinatarioFrete remetenteDestinatarioFrete) {
		this.remetenteDestinatarioFrete = remetenteDestinatarioFrete;
	}

	/**
	 * No cascade is declared here, so the AtualizaPrecosRemDest must already be persistent when
	 * this row is flushed, and it may not be null.
	 */
	@ManyToOne(targetEntity = AtualizaPrecosRemDest.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_ATUALIZA_PRECOS_REM_DEST", nullable=false)
	@DinamycReportMethods(name="Atualiza Preços Rem/Dest")
	@ForeignKey(name = "FK_REM_DEST_ATUAL_PRECOS_ATUALI")
	public AtualizaPrecosRemDest getAtualizaPrecosRemDest() {
		return atualizaPrecosRemDest;
	}

	public void setAtualizaPrecosRemDest(
			AtualizaPrecosRemDest atualizaPrecosRemDest) {
		this.atualizaPrecosRemDest = atualizaPrecosRemDest;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN means a child removed from this list is deleted with it.
	 * Change the returned list in place rather than passing a new one to the setter, since orphan
	 * tracking follows the loaded collection instance.
	 */
	@OneToMany(mappedBy = "remDestAtualPrecos", fetch=FetchType.LAZY, cascade= javax.persistence.CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Rem/Dest Atual Preços")
	public List<RemDestAtualPrecosCompFrete> getCompFreteRemDest() {
		return compFreteRemDest;
	}

	public void setCompFreteRemDest(
			List<RemDestAtualPrecosCompFrete> compFreteRemDest) {
		this.compFreteRemDest = compFreteRemDest;
	}
	
	
}
