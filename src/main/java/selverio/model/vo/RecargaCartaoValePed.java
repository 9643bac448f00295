/*
 * Maps a recarga_cartao_vale_ped row: one recarga of a CartaoValePedagio. The row holds the value,
 * the moment of the recarga, a purchase receipt number, the Empresa, and the Pessoa responsible
 * for paying. All three associations load lazily, dataAtualizacao serves as the optimistic-lock
 * version, and equals and hashCode use identificador alone. toString shows the card number, so it
 * reaches into the lazily loaded card.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "recarga_cartao_vale_ped")
@QueryClassFinder(name = "Recarga Cartao Vale Pedagio")
@DinamycReportClass(name = "Recarga Cartao Vale Pedagio")
public class RecargaCartaoValePed implements Serializable {

	private Long identificador;
	private CartaoValePedagio cartaoValePedagio;
	/**
	 * Starts at zero so the non-null valor_recarga column is filled even when no value is set.
	 */
	private Double valorRecarga = 0D;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Date dataRecarga;
	private Empresa empresa;
	private String numeroRecCompra;
	private Pessoa responsavelPgVale;
	
	public RecargaCartaoValePed() {
		super();
	}

	@Id
	@Column(name="ID_recarga_cartao_vale_ped")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_recarga_cartao_vale_ped")
	@QueryFieldsFinder ( fields = { @QueryFieldFinder ( field = "identificador", name="Identificador") } )
	@DinamycReportMethods( name = "Id. rearga Cartao Vale Pedagio")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Each dotted field path walks from this recarga into the card and the card's pessoa. For
	 * example, cartaoValePedagio.pessoa.complemento.cnpj reaches the cnpj held in that pessoa's
	 * complemento, so card and card-holder fields can be searched without mapping them here.
	 */
	@ManyToOne(targetEntity = CartaoValePedagio.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cartao_vale_ped")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "cartaoValePedagio.identificador", name = "Identificador Cartao"),
			@QueryFieldFinder(field = "cartaoValePedagio.pessoa.identificador", name = "Identificador Emissor Cartao"),
			@QueryFieldFinder(field = "cartaoValePedagio.pessoa.nome", name = "Emissor Cartao"),
			@QueryFieldFinder(field = "cartaoValePedagio.pessoa.complemento.cnpj", name = "Cnpj Emissor Cartao"),
			@QueryFieldFinder(field = "cartaoValePedagio.numeroCartao", name = "Nr. Cartao")})
	@DinamycReportMethods(name = "Cartao Vale Pedagio")
	@ForeignKey(name = "FK_RECARGA_CARTAO_VALE_PED_CART")
	public CartaoValePedagio getCartaoValePedagio() {
		return cartaoValePedagio;
	}
	
	public void setCartaoValePedagio(CartaoValePedagio cartaoValePedagio) {
		this.cartaoValePedagio = cartaoValePedagio;
	}
	
	@Column(name="valor_recarga", scale=15, precision=2, nullable = false)
	@DinamycReportMethods( name = "Valor recarga")
	public Double getValorRecarga() {
		return valorRecarga;
	}

	public void setValorRecarga(Double valorRecarga) {
		this.valorRecarga = valorRecarga;
	}

	/**
	 * Hibernate fills this on insert and bumps it on each update, checking it in the WHERE clause.
	 * A copy loaded before a later change therefore cannot overwrite the newer row.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Keeps the day only, while dataRecarga below keeps date and time. A recarga made at 14:30
	 * keeps 14:30 in data_recarga, but data_cadastro keeps just the day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods( name = "Data cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="data_recarga")
	@DinamycReportMethods( name = "Data recarga")
	public Date getDataRecarga() {
		return dataRecarga;
	}

	public void setDataRecarga(Date dataRecarga) {
		this.dataRecarga = dataRecarga;
	}

	/**
	 * Lazy like the card and payer links. Reading the Empresa after the session closes requires it
	 * to have been fetched beforehand.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@ForeignKey(name = "FK_RECARGA_CARTAO_VALE_PED_EMPR")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public String toString() {
		// Reads the card number through the lazy association, so the card must be set and
		// loadable. With no card set, this throws NullPointerException.
		return getCartaoValePedagio().getNumeroCartao();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RecargaCartaoValePed))
			return false;
		RecargaCartaoValePed castOther = (RecargaCartaoValePed) other;
		// Matches on id only. Two recargas with id 10 are equal even if their values differ, and
		// unsaved ones with null ids all equal each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Receipt numbers longer than 20 characters do not fit the column.
	 */
	@Column(name="numero_rec_compra", length=20)
	@DinamycReportMethods(name = "Nr. Recibo de Compra")
	public String getNumeroRecCompra() {
		return numeroRecCompra;
	}
	
	public void setNumeroRecCompra(String numeroRecCompra) {
		this.numeroRecCompra = numeroRecCompra;
	}
	
	/**
	 * The responsible payer is its own Pessoa, held apart from the card's pessoa that the search
	 * paths above navigate.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_responsavel_pg_vale")
	@DinamycReportMethods(name="Responsavel vale pedagio")
	@ForeignKey(name = "FK_RECARGA_CARTAO_VALE_PED_PESS")
	public Pessoa getResponsavelPgVale() {
		return responsavelPgVale;
	}
	
	public void setResponsavelPgVale(Pessoa responsavelPgVale) {
		this.responsavelPgVale = responsavelPgVale;
	}
	
}
