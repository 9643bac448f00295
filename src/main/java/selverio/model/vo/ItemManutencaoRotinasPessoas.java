/*
 * Maps one row of item_manutencao_rotinas, which links a Pessoa and an ExamePeriodo routine and
 * records a due date, a date done and a short note. Each row is grouped under a
 * ManutencaoRotinasPeriodicasPessoas. An item can point to an earlier item of the same table
 * through itemAnterior, forming a chain. It may also carry an InfoAdicionalRotinaPeriodica whose
 * lifecycle follows the item through cascades. Every association loads lazily, and equality rests
 * on identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="item_manutencao_rotinas")
@QueryClassFinder(name = "Item Manutencao Rotinas")
@DinamycReportClass(name = "Item Manutencao Rotinas")
public class ItemManutencaoRotinasPessoas implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	private ExamePeriodo rotina;
	private Date dataVencimento;
	private Date dataRelizacao;
	private String observacao;
	private ManutencaoRotinasPeriodicasPessoas manutencao;
	private ItemManutencaoRotinasPessoas itemAnterior;
	/**
	 * Starts at 0. Nothing in this class ties this flag to infoAdicionalRotina, so callers set
	 * both themselves.
	 */
	private Short possuiInformacaoAdicional=0;
	private InfoAdicionalRotinaPeriodica infoAdicionalRotina;
	
	/**
	 * Starts observacao as an empty string rather than null, so a new item saves an empty note
	 * unless one is set.
	 */
	public ItemManutencaoRotinasPessoas(){
		this.observacao="";
	}
	
	/**
	 * Null until the first persist, when the value comes from the GEN_ITEM_MANUTENCAO_ROTINAS
	 * sequence.
	 */
	@Id
	@Column(name = "ID_ITEM_MANUTENCAO_ROTINA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MANUTENCAO_ROTINAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The finder paths walk from this item through pessoa and its complemento, so searching by
	 * name, birth date or site joins those related tables.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "pessoa.complemento.dataNascimento", name = "Data de Nascimento", length = 80),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80),
	})
	@ForeignKey(name = "FK_ITEM_MANUTENCAO_ROTI")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ExamePeriodo.class)
	@JoinColumn(name = "id_rotina")
	@DinamycReportMethods(name = "Rotina Periodica")
	@ForeignKey(name = "FK_ITEM_MANUT_ROTINAS_EXAME")
	public ExamePeriodo getRotina() {
		return rotina;
	}

	public void setRotina(ExamePeriodo rotina) {
		this.rotina = rotina;
	}
	
	/**
	 * Only the calendar day is stored; a time set on the Date is dropped.
	 */
	@Column(name="data_vencimento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data de Vencimento")})
	@DinamycReportMethods(name = "Data de Vencimento")
	@Temporal(value = TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	/**
	 * The column is declared with length 50, shorter than the empty-string default could ever
	 * reach but relevant for longer notes.
	 */
	@Column(name="observacao", length = 50)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Equal only when identificador matches, read through the getter so lazy proxies work. Two
	 * items with null ids compare equal, and a null argument gives false.
	 */
	@Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemManutencaoRotinasPessoas))
            return false;

        ItemManutencaoRotinasPessoas castOther = (ItemManutencaoRotinasPessoas) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
	
    /**
     * Parent grouping of the item, held by id_manutencao_rotina. No cascade is declared, so the
     * parent must already be persistent or saved in the same session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ManutencaoRotinasPeriodicasPessoas.class)
	@JoinColumn(name = "id_manutencao_rotina")
	@DinamycReportMethods(name = "Manutenção Rotinas")
	@ForeignKey(name = "FK_ITEM_MANUT_ROTINAS_MANUT")
	public ManutencaoRotinasPeriodicasPessoas getManutencao() {
		return manutencao;
	}
	public void setManutencao(ManutencaoRotinasPeriodicasPessoas manutencao) {
		this.manutencao = manutencao;
	}

	/**
	 * The finder uses the path "dataRelizacao", matching the mapped property dataRelizacao, taken
	 * from the getter name. Queries must use the spelling the mapping defines.
	 */
	@Column(name="data_realizacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataRelizacao", name = "Data de Realização")})
	@DinamycReportMethods(name = " Data Realização")
	@Temporal(value = TemporalType.DATE)
	public Date getDataRelizacao() {
		return dataRelizacao;
	}
	public void setDataRelizacao(Date dataRealizacao) {
		this.dataRelizacao = dataRealizacao;
	}

	/**
	 * Self-reference: id_item_manutencao_anterior holds the identificador of another row of this
	 * table. Calling getItemAnterior repeatedly walks back through earlier items until it returns
	 * null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemManutencaoRotinasPessoas.class)
	@JoinColumn(name = "id_item_manutencao_anterior")
	@DinamycReportMethods(name = "Item Manutenção Anterior")
	@ForeignKey(name = "FK_ITEM_MANUT_ROTINAS_ITEM")
	public ItemManutencaoRotinasPessoas getItemAnterior() {
		return itemAnterior;
	}
	public void setItemAnterior(ItemManutencaoRotinasPessoas itemAnterior) {
		this.itemAnterior = itemAnterior;
	}

	@Column(name="possui_informacao_adicional")
	@DinamycReportMethods(name = "Possui Informação Adicional")
	public Short getPossuiInformacaoAdicional() {
		return possuiInformacaoAdicional;
	}
	public void setPossuiInformacaoAdicional(Short possuiInformacaoAdicional) {
		this.possuiInformacaoAdicional = possuiInformacaoAdicional;
	}

	/**
	 * Because the cascade list includes ALL, every operation on this item, delete included, also
	 * reaches the linked info record. Removing an item therefore removes its
	 * InfoAdicionalRotinaPeriodica as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InfoAdicionalRotinaPeriodica.class)
	@JoinColumn(name = "id_info_add_rotina_periodica")
	@DinamycReportMethods(name = "Informação Adicional Rotina ")
	@Cascade({CascadeType.MERGE,CascadeType.SAVE_UPDATE,CascadeType.REFRESH,CascadeType.PERSIST,CascadeType.DELETE_ORPHAN,CascadeType.ALL})
	@ForeignKey(name = "FK_ITEM_MANUT_ROTINAS_INFO")
	public InfoAdicionalRotinaPeriodica getInfoAdicionalRotina() {
		return infoAdicionalRotina;
	}

	public void setInfoAdicionalRotina(InfoAdicionalRotinaPeriodica infoAdicionalRotina) {
		this.infoAdicionalRotina = infoAdicionalRotina;
	}

	
	
}
