/*
 * JPA entity for Codigo_barras that ties one barcode string, unique in the table and up to 25
 * characters, to a required Produto. It also holds two short flag columns and an update timestamp.
 * The query-finder annotations let barcodes be searched by their own id and text and by the linked
 * product's identifier, auxiliary code and name. The class does not override equals or hashCode,
 * so instances compare by reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Codigo_barras",uniqueConstraints={@UniqueConstraint(name="UNQ_CODIGO_BARRAS_CODIGO_BARRAS",columnNames={"CODIGO_BARRAS"})})
@QueryClassFinder(name = "Codigo de Barras")
@DinamycReportClass(name="Codigo De Barras")
public class CodigoBarras implements Serializable {

	private Long identificador;
	private String codigoBarras;
	private Produto produto;
	// Set to 0 in the constructor instead of at the declaration, which has the same effect for
	// objects built with new.
	private Short usarComoCodigoPrinc;
	// Defaults to 0, so both flag columns start at 0 on a new instance.
	private Short usarComoCodPrincTrib = 0;
	private Timestamp dataAtualizacao;

	// The no-argument constructor is the one JPA uses to instantiate rows. The flag assigned here
	// is then overwritten by the loaded column value.
	public CodigoBarras() {
		this.usarComoCodigoPrinc = (short) 0;
	}

	// The identifier is filled from the GEN_Codigo_barras sequence on persist, so new instances
	// should leave it null.
	@Id
	@Column(name = "ID_Codigo_barras")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Codigo_barras")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	// The table-level unique constraint on this column rejects a second row with the same barcode
	// on flush. That holds even when the row belongs to another product.
	@Column(name = "codigo_barras",length=25)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigoBarras", name = "Cód. Barras")})
	@DinamycReportMethods(name = "Código de Barras")
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	// The join column is not nullable, so the product must be set before the barcode is saved.
	// Loading is lazy, so the Produto is fetched only when accessed. The dotted finder paths
	// navigate through this association to the product's fields.
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_Produto", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "produto.identificador", name = "Id. Produto"),
								 @QueryFieldFinder(field = "produto.codigoAuxiliar", name = "Cód. Aux. Produto"),
								 @QueryFieldFinder(field = "produto.nome", name = "Nome Produto")})
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name="FK_codigo_barras_produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "usar_como_cod_prin")
	@DinamycReportMethods(name = "Usar Como Cód. Princ.")
	public Short getUsarComoCodigoPrinc() {
		return usarComoCodigoPrinc;
	}

	public void setUsarComoCodigoPrinc(Short usarComoCodigoPrinc) {
		this.usarComoCodigoPrinc = usarComoCodigoPrinc;
	}

	@Column(name = "usar_como_cod_prin_trib")
	@DinamycReportMethods(name = "Usar Como Cod. Princ. Trib.")
	public Short getUsarComoCodPrincTrib() {
		return usarComoCodPrincTrib;
	}

	// The parameter name differs from the property, but it writes the same usarComoCodPrincTrib
	// field.
	public void setUsarComoCodPrincTrib(Short usarComoCodigoPrincTrib) {
		this.usarComoCodPrincTrib = usarComoCodigoPrincTrib;
	}
	
	// Nothing in this class sets the timestamp. It holds whatever value a caller or the loaded row
	// provides.
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
