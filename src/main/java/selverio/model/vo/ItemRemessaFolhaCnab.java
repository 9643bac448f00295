/*
 * Maps one row of ITEM_REMESSA_FOLHA_CNAB as a JPA/Hibernate entity, with the mapping annotations
 * on the getters so the provider reads and writes state through these accessors. Each item ties
 * one Colaborador, a payment date and an amount to a RemessaFolhaCnab batch, and can later be
 * linked to a RetornoFolhaCnab and its OcorrRetCnabFolha occurrences. Optional one-to-one links
 * tie the payment to the record it pays: a MovimentoFolha in one of four roles, a
 * FeriasColaborador, a Recisao or a Titulo. Identity rests on identificador alone, which is drawn
 * from the GEN_ITEM_REMESSA_FOLHA_CNAB sequence when the item is persisted.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_REMESSA_FOLHA_CNAB")
@DinamycReportClass(name = "Item Remessa Folha Cnab")
public class ItemRemessaFolhaCnab implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private Short tipoEvento;
	private Date dataPgto;
	private Double valorPgto;
	private RemessaFolhaCnab remessaFolhaCnab;
	private RetornoFolhaCnab retornoFolhaCnab;
	private MovimentoFolha adiantamentoSalario;
	private MovimentoFolha movimentoFolha;
	private MovimentoFolha adiantamento13Salario;
	private MovimentoFolha salario13oColaborador;
	private FeriasColaborador feriasColaborador;
	private Recisao recisao;
	private List<OcorrRetCnabFolha> ocorrRetCnabFolha;
	private Titulo titulo;

	/**
	 * Starts tipoEvento at 0 and valorPgto at 0.00 so those two NOT NULL columns have values even
	 * if never set. It also creates an empty occurrence list so callers can add to it without a
	 * null check. Colaborador, dataPgto and remessaFolhaCnab get no default, and their columns are
	 * NOT NULL too, so they must be set before the row is inserted.
	 */
	public ItemRemessaFolhaCnab() {
		this.tipoEvento = (short) 0;
		this.valorPgto = 0.00;
		this.ocorrRetCnabFolha = new ArrayList<>();
	}

	/**
	 * Null until the entity is persisted, when the generator fills it from the
	 * GEN_ITEM_REMESSA_FOLHA_CNAB sequence; equals and hashCode both depend on it.
	 */
	@Id
	@Column(name = "ID_ITEM_REMESSA_FOLHA_CNAB", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REMESSA_FOLHA_CNAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
	    return identificador;
	}

	public void setIdentificador(Long identificador) {
	    this.identificador = identificador;
	}

	/**
	 * Lazy fetch: the returned Colaborador may be a proxy that loads on first access, which needs
	 * an open session.
	 */
	@ManyToOne(targetEntity = selverio.model.vo.Colaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR", nullable = false)
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_COL")
	public Colaborador getColaborador() {
	    return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
	    this.colaborador = colaborador;
	}

	@Column(name = "TIPO_EVENTO", nullable = false)
	@DinamycReportMethods(name = "Tipo Evento")
	public Short getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(Short tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day held in the Date is
	 * dropped when saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PGTO", nullable = false)
	@DinamycReportMethods(name = "Data Pgto")
	public Date getDataPgto() {
		return dataPgto;
	}

	public void setDataPgto(Date dataPgto) {
		this.dataPgto = dataPgto;
	}

	@Column(name = "VALOR_PGTO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pgto")
	public Double getValorPgto() {
		return valorPgto;
	}

	public void setValorPgto(Double valorPgto) {
		this.valorPgto = valorPgto;
	}

	@ManyToOne(targetEntity = RemessaFolhaCnab.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REMESSA_FOLHA_CNAB", nullable = false)
	@DinamycReportMethods(name = "Remessa Folha Cnab")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_REMES")
	public RemessaFolhaCnab getRemessaFolhaCnab() {
		return remessaFolhaCnab;
	}

	public void setRemessaFolhaCnab(RemessaFolhaCnab remessaFolhaCnab) {
		this.remessaFolhaCnab = remessaFolhaCnab;
	}

	/**
	 * Unlike the batch link, this join column allows null, so an item can be saved with no return
	 * linked.
	 */
	@ManyToOne(targetEntity = RetornoFolhaCnab.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RETORNO_FOLHA_CNAB")
	@DinamycReportMethods(name = "Retorno Folha Cnab")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_RETOR")
	public RetornoFolhaCnab getRetornoFolhaCnab() {
		return retornoFolhaCnab;
	}

	public void setRetornoFolhaCnab(RetornoFolhaCnab retornoFolhaCnab) {
		this.retornoFolhaCnab = retornoFolhaCnab;
	}

	/**
	 * This and the next four getters are nullable one-to-one join columns. Four of them point at
	 * MovimentoFolha in different roles (movimentoFolha, salario13oColaborador,
	 * adiantamentoSalario, adiantamento13Salario), and they are told apart only by their columns:
	 * ID_MOVIMENTO_FOLHA, ID_13_SALARIO, ID_ADIANTAMENTO_SALARIO and ID_ADIANTAMENTO_13_SALARIO.
	 */
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA", nullable = true)
    @OneToOne(targetEntity = MovimentoFolha.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Movimento Folha")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_MOV_F")
    public MovimentoFolha getMovimentoFolha() {
		return movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}
	
	@JoinColumn(name = "ID_FERIAS_COLABORADOR", nullable = true)
    @OneToOne(targetEntity = FeriasColaborador.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Ferias Colaborador")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_FERIAS")
    public FeriasColaborador getFeriasColaborador() {
		return feriasColaborador;
	}

	public void setFeriasColaborador(FeriasColaborador feriasColaborador) {
		this.feriasColaborador = feriasColaborador;
	}
	
	@JoinColumn(name = "ID_13_SALARIO", nullable = true)
    @OneToOne(targetEntity = MovimentoFolha.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Salario 13o Colaborador")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_SALA")
    public MovimentoFolha getSalario13oColaborador() {
		return salario13oColaborador;
	}

	public void setSalario13oColaborador(MovimentoFolha salario13oColaborador) {
		this.salario13oColaborador = salario13oColaborador;
	}
	
	@JoinColumn(name = "ID_RECISAO", nullable = true)
    @OneToOne(targetEntity = Recisao.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Recisao")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_RECISAO")
    public Recisao getRecisao() {
		return recisao;
	}

	public void setRecisao(Recisao recisao) {
		this.recisao = recisao;
	}

	@JoinColumn(name = "ID_ADIANTAMENTO_SALARIO", nullable = true)
    @OneToOne(targetEntity = MovimentoFolha.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Adiantamento Salário")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_ADI_SAL")
	public MovimentoFolha getAdiantamentoSalario() {
		return adiantamentoSalario;
	}

	public void setAdiantamentoSalario(MovimentoFolha adiantamentoSalario) {
		this.adiantamentoSalario = adiantamentoSalario;
	}
	
	@JoinColumn(name = "ID_ADIANTAMENTO_13_SALARIO", nullable = true)
    @OneToOne(targetEntity = MovimentoFolha.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Adiantamento Salário")
	@ForeignKey(name = "FK_ITEM_REM_FOLHA_CNAB_ADI_13")
	public MovimentoFolha getAdiantamento13Salario() {
		return adiantamento13Salario;
	}

	public void setAdiantamento13Salario(MovimentoFolha adiantamento13Salario) {
		this.adiantamento13Salario = adiantamento13Salario;
	}

	/**
	 * Occurrences are linked through the ITEM_REMES_FOLHA_OCORR_RET join table rather than a
	 * column on either entity. No cascade is set, so each OcorrRetCnabFolha must already be
	 * persisted or saved on its own. FetchMode.SELECT loads the list with its own query.
	 */
	@OneToMany
	@JoinTable(name = "ITEM_REMES_FOLHA_OCORR_RET", joinColumns = @JoinColumn(name = "ID_ITEM_REMESSA_FOLHA_CNAB"), inverseJoinColumns = @JoinColumn(name = "ID_OCORR_RET_CNAB_FOLHA"))
	@DinamycReportMethods(name = "Ocorrencias Retorno Cnab Folha")
	@ForeignKey(name = "FK_ITEM_REMES_FOL_OCORR_RET_ITE", inverseName = "FK_ITEM_REMES_FOL_OCORR_RET_OC")
	@Fetch(FetchMode.SELECT)
	public List<OcorrRetCnabFolha> getOcorrRetCnabFolha() {
		return ocorrRetCnabFolha;
	}

	public void setOcorrRetCnabFolha(List<OcorrRetCnabFolha> ocorrRetCnabFolha) {
		this.ocorrRetCnabFolha = ocorrRetCnabFolha;
	}
	
	/**
	 * Persist, save-update and merge cascade to the Titulo, so saving or merging this item also
	 * saves a new or changed Titulo without a separate call; deletes do not cascade.
	 */
	@JoinColumn(name = "ID_TITULO", nullable = true)
	@OneToOne(targetEntity = Titulo.class, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
	    	org.hibernate.annotations.CascadeType.MERGE })
	@DinamycReportMethods(name = "Titulo Folha")
	@ForeignKey(name = "FK_ITEM_REMESSA_FOLHA_TITULO")
	public Titulo getTitulo() {
		return titulo;
	}
	
	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@Override
	public boolean equals(Object other) {
	    // Null and objects of any other type fail instanceof, so they are never equal to an item.
	    if (!(other instanceof ItemRemessaFolhaCnab))
	        return false;
	    // While either side has no identificador yet, this falls back to Object identity, so two
	    // unsaved items are equal only if they are the same instance.
	    if (this.getIdentificador() == null || ((ItemRemessaFolhaCnab) other).getIdentificador() == null)
	        return super.equals(other);
	    ItemRemessaFolhaCnab castOther = (ItemRemessaFolhaCnab) other;
	    return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes identificador only, so items that are equal by id share a hash. Every unsaved item
	 * gets the same constant from the null id, which stays consistent with the identity fallback
	 * in equals.
	 */
	@Override
	public int hashCode() {
	    return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
