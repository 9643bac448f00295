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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

/**
 * JPA entity mapped through its getters. Each row links one debit account and one credit account
 * within a LoteFcont.
 */
@Entity
@Table(name="LANCAMENTO_FCONT")
@QueryClassFinder(name="Lançamento")
@DinamycReportClass(name = "Lancamento Fcont")
public class LancamentoFcont implements Serializable{

	private Long identificador;
	private LoteFcont loteFcont;
	private PlanoConta planoContaDeb;
	private PlanoConta planoContaCred;
	private HistoricoPadrao historicoPadrao;
	private Double valor;
	private String historico;
	
	
	/**
	 * Sets every mapped field except historicoPadrao, which stays null until setHistoricoPadrao is
	 * called.
	 */
	public LancamentoFcont(Long identificador, LoteFcont loteFcont, PlanoConta planoContaDeb, PlanoConta planoContaCred,  Double valor, String historico) {
		this.identificador = identificador;
		this.loteFcont = loteFcont;
		this.planoContaDeb = planoContaDeb;
		this.planoContaCred = planoContaCred;
		this.valor = valor;
		this.historico = historico;
	}
	/**
	 * valor starts at 0.0 because its column is nullable=false. The full constructor does not
	 * apply this default, so a null passed there fails at flush.
	 */
	public LancamentoFcont(){
		this.valor = 0.0;
	}
	@Id
	@Column(name="ID_LANCAMENTO_FCONT")
	@GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName = "GEN_LANCAMENTO_FCONT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Id. Fcont")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * Loaded eagerly together with the lançamento. Persist, merge, refresh and save-update
	 * cascade, so saving a lançamento also saves a new or changed lote. Delete does not cascade,
	 * so removing a lançamento leaves its lote in place.
	 */
	@ManyToOne(targetEntity=LoteFcont.class,fetch=FetchType.EAGER,cascade={CascadeType.PERSIST,CascadeType.MERGE,CascadeType.REFRESH})
	@Cascade(value={org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@JoinColumn(name="ID_LOTE_FCONT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteFcont.numeroLote", name = "Nr. Lote"),
			@QueryFieldFinder(field = "loteFcont.identificador", name = "Id. Lote"),
			@QueryFieldFinder(field = "loteFcont.dataLote", name = "Data do Lote")})
	@DinamycReportMethods(name = "Lote Fcont")
	@ForeignKey(name="FK_LANC_FCONT_LOTE")
	public LoteFcont getLoteFcont() {
		return this.loteFcont;
	}
	
	/**
	 * Debit and credit both point to PlanoConta through separate columns and foreign keys. The
	 * same account may appear on both sides, since nothing here prevents it.
	 */
	@ManyToOne(targetEntity=PlanoConta.class,fetch=FetchType.LAZY)
	@JoinColumn(name="id_plano_conta_deb")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoContaDeb.reduzida", name = "Reduzida PC Débito", length = 5),
			@QueryFieldFinder(field = "planoContaDeb.descricao", name = "Descricao PC Débito", length = 40) })
	@DinamycReportMethods(name = "Plano de Conta Debito")
	@ForeignKey(name="FK_LANC_FCONT_PC_DEB")
	public PlanoConta getPlanoContaDeb() {
		return this.planoContaDeb;
	}
	
	@ManyToOne(targetEntity=PlanoConta.class,fetch=FetchType.LAZY)
	@JoinColumn(name="id_plano_conta_cred")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "planoContaCred.reduzida", name = "Reduzida PC Crédito", length = 5),
			@QueryFieldFinder(field = "planoContaCred.descricao", name = "Descricao PC Crédito", length = 40)})
	@DinamycReportMethods(name = "Plano de Conta Credito")
	@ForeignKey(name="FK_LANC_FCONT_PC_CRED")
	public PlanoConta getPlanoContaCred() {
		return this.planoContaCred;
	}
	
    @ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_historico_padrao")
    @QueryFieldsFinder(fields = { 
    		@QueryFieldFinder(field = "historicoPadrao.descricao", name = "Histórico Padronizado"),
    		@QueryFieldFinder(field = "historicoPadrao.identificador", name = "Identificador Histórico") })
    @DinamycReportMethods(name = "Historico Padrao")
    @ForeignKey(name="FK_LANC_FCONT_HIST_PADRAO")
    public HistoricoPadrao getHistoricoPadrao() {
        return historicoPadrao;
    }
	
	/**
	 * Not nullable, so a null valor fails when the row is written.
	 */
	@Column(name="valor",nullable=false, precision=2,scale=15)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name="Valor")
	public Double getValor() {
		return this.valor;
	}
	
	/**
	 * Free-text history, up to 500 characters in the column.
	 */
	@Column(name="historico",length=500)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "historico", name = "Histórico") })
	@DinamycReportMethods(name="Historico")
	public String getHistorico() {
		return this.historico;
	}
	
	public void setIdentificador(Long idLancamento) {
		this.identificador = idLancamento;
	}
	
	public void setLoteFcont(LoteFcont loteFcont) {
		this.loteFcont = loteFcont;
	}
	
	public void setPlanoContaDeb(PlanoConta planoContaDeb) {
		this.planoContaDeb = planoContaDeb;
	}
	
	public void setPlanoContaCred(PlanoConta planoContaCred) {
		this.planoContaCred = planoContaCred;
	}
	
	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}
	
	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Requires identificador to be set. On an unsaved instance getIdentificador() returns null and
	 * this throws NullPointerException.
	 */
	public String toString() {
		return this.getIdentificador().toString();
	}

	/**
	 * When both instances have an identificador, they are equal exactly when the ids match. If
	 * either id is null, equality falls back to object identity.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof LancamentoFcont ) ) return false;
		if ( this.getIdentificador()!=null && ((LancamentoFcont)other).getIdentificador()!= null ) {
			LancamentoFcont castOther = (LancamentoFcont) other;
			return new EqualsBuilder().append( this.getIdentificador(),
					castOther.getIdentificador() ).isEquals();
		} else {
			return super.equals(other);
		}
	} 

	/**
	 * Uses only identificador, so the hash changes when the id is first assigned. A new instance
	 * in a hash-based collection will not be found after it is saved.
	 */
	public int hashCode() {
		 return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
