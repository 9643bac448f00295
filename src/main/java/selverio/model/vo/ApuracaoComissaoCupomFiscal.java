/*
 * Maps a commission assessment for one Empresa over a date range to table
 * APURACAO_COMISSAO_CUPOM_FISCAL, as a header that owns a list of ItemApuracaoComissaoCupomFiscal
 * rows. The item entities hold the foreign key (mappedBy), and the cascade settings carry saves,
 * merges and deletes from this header down to its items. A version timestamp guards concurrent
 * updates, and equality and hashing use only the generated identifier. The annotations on the
 * getters put JPA in property access, so state flows through the getter/setter pairs.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="APURACAO_COMISSAO_CUPOM_FISCAL")
@QueryClassFinder(name="Apuracao Comissao Cupom Fiscal")
@DinamycReportClass(name="Apuracao Comissao Cupom Fiscal")
public class ApuracaoComissaoCupomFiscal implements Serializable {
	
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts as an empty ArrayList so items can be added to a new header before its first save;
	 * once loaded, the provider may replace it with its own collection.
	 */
	private List<ItemApuracaoComissaoCupomFiscal> itensApuracaoComissaoCupomFiscal = new ArrayList<ItemApuracaoComissaoCupomFiscal>();

	
	
	/**
	 * The key column is non-null and unique, and the value is drawn from sequence
	 * GEN_APURACAO_COMISSAO_CP on first persist.
	 */
	@Id
	@Column(name="ID_APURACAO_COMISSAO_CP", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COMISSAO_CP")
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day set on the Date is
	 * dropped when the row is saved.
	 */
	@Column(name="DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	

	@ManyToOne(fetch=FetchType.LAZY,targetEntity=Empresa.class)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_AP_COM_CP_FISCAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	/**
	 * Stored as a date only, like dataFinal; this class does not check that dataInicial comes
	 * before dataFinal.
	 */
	@Column(name="DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="dataInicial", name="Data Inicial")
	})
	public Date getDataInicial() {
		return dataInicial;
	}

	@Column(name="DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="dataFinal", name="Data Final")
	})
	public Date getDataFinal() {
		return dataFinal;
	}
	
	/**
	 * Because of mappedBy, the item side owns the link, so each item needs its
	 * apuracaoComissaoCupomFiscal set to this header or its foreign key stays empty. DELETE_ORPHAN
	 * deletes an item's row once that item is removed from this list.
	 */
	@OneToMany(fetch=FetchType.LAZY,mappedBy="apuracaoComissaoCupomFiscal")
	@Cascade({
		CascadeType.ALL,
		CascadeType.DELETE_ORPHAN,
		CascadeType.PERSIST,
		CascadeType.MERGE})
	public  List<ItemApuracaoComissaoCupomFiscal> getItensApuracaoComissaoCupomFiscal() {
		return itensApuracaoComissaoCupomFiscal;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * With delete-orphan cascade, Hibernate expects a managed entity to keep the same collection
	 * instance, so replacing the list instead of changing the returned one can make the flush
	 * fail.
	 */
	public void setItensApuracaoComissaoCupomFiscal(
			List<ItemApuracaoComissaoCupomFiscal> itensApuracaoComissaoCupomFiscal) {
		this.itensApuracaoComissaoCupomFiscal = itensApuracaoComissaoCupomFiscal;
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test also rejects null, so equals(null) returns false.
		if (!(other instanceof ApuracaoComissaoCupomFiscal))
			return false;
		ApuracaoComissaoCupomFiscal castOther = (ApuracaoComissaoCupomFiscal) other;
		// Only identifiers are compared, and EqualsBuilder treats two nulls as equal, so any two
		// unsaved headers compare equal; saved ones with ids 3 and 3 are equal, and 3 and 4 are
		// not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal headers hash alike, and the hash changes
		// once the identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	
}
