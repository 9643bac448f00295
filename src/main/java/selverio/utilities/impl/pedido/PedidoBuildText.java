/*
 * Resolves email template tokens to text taken from an order. Token names are matched ignoring
 * case, and an unknown token, a null token or order, or a missing order number, code or mobile id
 * yields an empty string.
 */
package selverio.utilities.impl.pedido;

import selverio.model.vo.Pedido;

class PedidoBuildText {

    public PedidoBuildText() {
    }

    public String getValue(String token, Pedido vo) {
        // Example: "Nome Cliente" matches "nome cliente" and returns the name of the client's
        // person.
        if ((token != null) && (vo != null)) {
            if (token.equalsIgnoreCase("numero pedido")) {
                if (vo.getNrPedidoCliente() != null) {
                    return vo.getNrPedidoCliente();
                }
            } else if(token.equalsIgnoreCase("id pedido")){
                return vo.getIdentificador().toString();
            } else if(token.equalsIgnoreCase("nome cliente")){
                return vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
            } else if(token.equalsIgnoreCase("nome representante")){
                return vo.getRepresentante().getPessoa().getNome();
            } else if(token.equalsIgnoreCase("tipo frete")){
                return vo.getTipoFrete().getDescricao();
            } else if(token.equalsIgnoreCase("cond pagamento")){
                return vo.getCondicoesPagamento().getNome();
            } else if(token.equalsIgnoreCase("situacao pedido")){
                return vo.getSituacaoPedido().getDescricao();
            } else if (token.equalsIgnoreCase("codigo pedido")){
                if (vo.getCodigoPedido() != null){
                    return vo.getCodigoPedido().toString();
                }
            } else if (token.equalsIgnoreCase("id pedido mobile")){
                if (vo.getIdPedidoMobile() != null){
                    return vo.getIdPedidoMobile().toString();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Returns a new instance on every call; the class holds no state.
     */
    public static PedidoBuildText getInstance() {
        return new PedidoBuildText();
    }
}
