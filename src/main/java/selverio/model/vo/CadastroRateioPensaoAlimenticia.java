/*
 * Maps a pension apportionment record to table CADASTRO_RAT_PENSAO_ALIMENTICIA, tying one
 * TipoCalculoEvento, one RateioValoresDirf and one TipoCalculo to a list of
 * ItemCadastroRateioPensaoAlimenticia items. Because @Id sits on a getter, JPA uses property
 * access: Hibernate reads and writes every column through these getters and setters rather than
 * the fields, so they must stay plain accessors. The three single-valued links are lazy, and the
 * item list is owned by the items themselves and saved, merged, refreshed and deleted along with
 * this record. The class defines no equals or hashCode, so two instances compare equal only when
 * they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CADASTRO_RAT_PENSAO_ALIMENTICIA")
@QueryClassFinder(name = "Cadastro Rateio Pensão Alimenticia")
@DinamycReportClass(name = "Cadastro Rateio Pensão Alimenticia")
public class CadastroRateioPensaoAlimenticia implements Serializable {

	private Long identificador;
	private TipoCalculoEvento eventoPensao;
	private RateioValoresDirf rateioValoresDirf;
	/**
	 * Starts as an empty list so a new record can take items at once; each item must also point
	 * back to this record through its rateioPensao property, because that side holds the foreign
	 * key.
	 */
	private List<ItemCadastroRateioPensaoAlimenticia> itensCadastroPensao = new ArrayList<ItemCadastroRateioPensaoAlimenticia>();
	private TipoCalculo tipoCalculoFolha;

	/**
	 * The key comes from database sequence GEN_CADASTRO_RAT_PENSAO through the generator named
	 * "sequence", so it stays null on a new instance until Hibernate persists it.
	 */
	@Id
	@Column(name = "ID_CADASTRO_RAT_PENSAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_RAT_PENSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch means this can return an uninitialised proxy; reading its fields after the
	 * session has closed can throw instead of returning data.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_evento_pensao")
	@DinamycReportMethods(name = " Evento Pensão ")
	@ForeignKey(name = "FK_cad_rateio_pens_al_evt_pen")
	public TipoCalculoEvento getEventoPensao() {
		return eventoPensao;
	}

	public void setEventoPensao(TipoCalculoEvento eventoPensao) {
		this.eventoPensao = eventoPensao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RateioValoresDirf.class)
	@JoinColumn(name = "id_rateio_valores_dirf")
	@DinamycReportMethods(name = "Rateio Valores Dirf")
	@ForeignKey(name = "FK_CADASTRO_RAT_PENSAO_DIR")
	public RateioValoresDirf getRateioValoresDirf() {
		return rateioValoresDirf;
	}

	public void setRateioValoresDirf(RateioValoresDirf rateioValoresDirf) {
		this.rateioValoresDirf = rateioValoresDirf;
	}

	/**
	 * mappedBy makes this the inverse side, so only changes to each item's rateioPensao reach the
	 * database; DELETE_ORPHAN deletes an item's row on flush once it is taken out of this list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rateioPensao", cascade = { CascadeType.MERGE,
			CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Cadastro Pensão")
	public List<ItemCadastroRateioPensaoAlimenticia> getItensCadastroPensao() {
		return itensCadastroPensao;
	}

	/**
	 * On a loaded record, change the returned list in place rather than passing a new one here,
	 * since Hibernate tracks orphan removal through the collection it loaded and can refuse to
	 * flush a replaced delete-orphan collection.
	 */
	public void setItensCadastroPensao(List<ItemCadastroRateioPensaoAlimenticia> itensCadastroPensao) {
		this.itensCadastroPensao = itensCadastroPensao;
	}

	/**
	 * Stored in column id_tipo_calculo_folha and fetched lazily, so the same session rules as the
	 * other lazy links apply.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculo.class)
	@JoinColumn(name = "id_tipo_calculo_folha")
	@DinamycReportMethods(name = "Tipo de Calculo Folha")
	@ForeignKey(name = "FK_CAD_RATEIO_PENS_AL_RAT_VLR_D")
	public TipoCalculo getTipoCalculoFolha() {
		return tipoCalculoFolha;
	}

	public void setTipoCalculoFolha(TipoCalculo tipoCalculoFolha) {
		this.tipoCalculoFolha = tipoCalculoFolha;
	}

}
